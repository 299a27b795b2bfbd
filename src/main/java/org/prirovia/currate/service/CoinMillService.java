/*
 * Downloads an HTML page of exchange rates, repairs it into a W3C DOM with HtmlCleaner and
 * extracts the rates into a CurrentCurrencyData. getCurrentCurrencyData drives the flow:
 * getDocument fetches and parses, the first table whose class equals CLASS_NAME goes to
 * determineCurrencyRates, and that method reads each data row and stamps today's date. A failed
 * fetch or parse, or a page without such a table, yields null.
 */
package org.prirovia.currate.service;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;

import org.htmlcleaner.DomSerializer;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;
import org.prirovia.currate.CurrentCurrencyData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CoinMillService
{
   private final String CURRENCYRATES_URL = "http://coinmill.com/sources.html";
   /**
    * Compared with exact, case-sensitive equals, so a table whose class is 'currencyexchange wide'
    * is not matched.
    */
   private final String CLASS_NAME = "currencyexchange";
   private SimpleDateFormat df;

   public CoinMillService()
   {
      df = new SimpleDateFormat("yyyy-MM-dd");
   }

   public CurrentCurrencyData getCurrentCurrencyData()
   {
      Document document = getDocument();
      if (document != null)
      {
         // getAttribute returns an empty string when a table has no class, so such tables are
         // skipped.
         NodeList tables = document.getElementsByTagName("table");
         for (int i = 0; i < tables.getLength(); i++)
         {
            Element currExchangeTable = (Element)tables.item(i);
            String classFlag = currExchangeTable.getAttribute("class");
            if (CLASS_NAME.equals(classFlag))
            {
               return determineCurrencyRates(currExchangeTable);
            }
         }
      }
      return null;
   }

   private CurrentCurrencyData determineCurrencyRates(Element table)
   {
      Log.d("currate", "determine currency rates");
      CurrentCurrencyData currData = new CurrentCurrencyData();

      // determine currencies
      NodeList tableRows = table.getElementsByTagName("tr");
      // Starts at 1 to skip the header row; a table with only that row still yields a dated result
      // with no currencies.
      for (int i = 1; i < tableRows.getLength(); i++)
      {
         Element tableRow = (Element)tableRows.item(i);
         NodeList tableColums = tableRow.getElementsByTagName("td");

         // Cells are read by position, e.g. cells (x, 'EUR', '0.92') add EUR at 0.92; a
         // non-numeric value makes parseDouble throw out of this method.
         String currency = tableColums.item(1).getFirstChild().getNodeValue();
         String value = tableColums.item(2).getFirstChild().getNodeValue();
         Log.d("currate", "symbol=" + currency + " value=" + value);

         currData.addCurrency(currency, Double.parseDouble(value));
      }

      // determine date
      Log.d("currate", "determine date");
      // The date comes from the device clock at parse time, not from the page.
      Calendar cal = Calendar.getInstance();
      Date todayDate = new java.sql.Date(cal.getTimeInMillis());
      String today = df.format(todayDate);
      Log.d("currate", "update: " + today);
      currData.setTime(today);

      return currData;
   }

   private Document getDocument()
   {
      // use htmlcleaner to fix document to DOM
      HtmlCleaner htmlCleaner = new HtmlCleaner();
      try
      {
         // the system property "currate.rates.url" points the fetch at another page
         URL url = new URL(System.getProperty("currate.rates.url", CURRENCYRATES_URL));
         TagNode node;
         // try-with-resources closes the stream after cleaning, even if cleaning throws.
         try (InputStream in = url.openStream())
         {
            node = htmlCleaner.clean(in);
         }
         DomSerializer domSerializer = new DomSerializer(htmlCleaner.getProperties());
         return domSerializer.createDOM(node);
      }
      catch (MalformedURLException e)
      {
         Log.e("currate", "Exception while getting content!", e);
      }
      catch (IOException e1)
      {
         Log.e("currate", "IOException while getting content!", e1);
      }
      catch (ParserConfigurationException e2)
      {
         Log.e("currate", "ParserConfigurationException while creating document!", e2);
      }
      return null;
   }

}
