/*
 * Parses XML responses from the PrinterOn service with a pull parser. One entry point turns a
 * directory search into a list of printers; the other reduces a document processing reply to
 * success or failure. Both share helpers that walk the event stream and read element text. Both
 * catch any exception, log it, and return an empty list or false. The helpers leave the parser on
 * the end tag of whatever they consumed, so the calling loop can keep advancing with next().
 */
package com.tornelia.icedroidplus.core.utility.xml;

import com.tornelia.icedroidplus.core.domain.PrinterOnInfo;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PrinterOnXmlParser
{

	public static List<PrinterOnInfo> parseDirectorySearch(String xml)
	{

		List<PrinterOnInfo> data = new ArrayList<PrinterOnInfo>();
        InputStream is = null;

		try
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);

			XmlPullParser parser = factory.newPullParser();

            is = new ByteArrayInputStream(xml.getBytes());
			parser.setInput(is, null);

            // If parsing throws, this assignment never happens and the empty list created above is
            // returned.
            data = parsePrinters(parser);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			IceLogger.error("PrinterOnXmlParser", "An error occured while parsing the PrinterOn directory search response");
        }
		
		return data;
	}

	public static boolean parseDocProcessResponse(String xml)
	{

		boolean success = false;

		try
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);

			XmlPullParser parser = factory.newPullParser();

			InputStream is = new ByteArrayInputStream(xml.getBytes());
			parser.setInput(is, null);

			success = parseReturnCode(parser);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			IceLogger.error("PrinterOnXmlParser", "An error occured while parsing the PrinterOn DocProcess response");
		}

		return success;
	}

	/**
	 * Scans start tags up to the first returnCode and reports true only when its text is exactly
	 * "0". A document without one, or an empty returnCode, gives false.
	 */
	private static boolean parseReturnCode(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		String returnCode = "";

		int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT)
        {
			// getName is null on text events, but name is only read for start and end tags.
			String name = parser.getName();

			switch (event)
			{
				case XmlPullParser.START_TAG:

					if (name.equals("returnCode"))
					{
						// only the first returnCode element counts
						returnCode = readText(parser);
						return returnCode.equals("0");
					}
					break;

			}
			event = parser.next();
		}

		return returnCode.equals("0");
    }

	private static List<PrinterOnInfo> parsePrinters(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		List<PrinterOnInfo> printers = new ArrayList<PrinterOnInfo>();

		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT)
		{
			String name = parser.getName();

			switch (event)
			{
				case XmlPullParser.START_TAG:

					if (name.equals("printer"))
					{

						// parsePrinter consumes up to the matching printer end tag, so the
						// following next() resumes after that printer.
						PrinterOnInfo printer = parsePrinter(parser);
						printers.add(printer);
					}
					break;

			}
			event = parser.next();
		}

		return printers;
	}

	/**
	 * Starts on the printer start tag, taking printerID from its attributes, and collects child
	 * fields until the printer end tag. If the document ends first, it returns what it has
	 * collected.
	 */
	private static PrinterOnInfo parsePrinter(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		PrinterOnInfo printer = new PrinterOnInfo();
		printer.printerId = parser.getAttributeValue(null, "printerID");

		int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT)
        {
			String name = parser.getName();

			switch (event)
			{
				case XmlPullParser.START_TAG:

					if (name.equals("orgName"))
					{
						printer.orgName = readText(parser);
					}
					else if (name.equals("model"))
					{
						printer.model = readText(parser);
					}
					else if (name.equals("addrLine1"))
					{
						printer.address = readText(parser);
					}
					else if (name.equals("addrLine2"))
					{
						// The second address line is appended with no separator; for example, "12
						// Main St" and "Suite 4" become "12 Main StSuite 4".
						printer.address += readText(parser);
					}
					break;

				case XmlPullParser.END_TAG:

					if (name.equals("printer"))
					{
						return printer;
					}
					break;
			}
			event = parser.next();
		}

		return printer;
	}

	/**
	 * Returns the text of the current element and leaves the parser on its end tag. An empty
	 * element returns "" with the parser already on the end tag. Anything other than an end tag
	 * after the text makes nextTag throw, which the public methods catch.
	 */
	private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		String result = "";

		if (parser.next() == XmlPullParser.TEXT)
		{
			result = parser.getText();
			parser.nextTag();
		}

		return result;
	}

}
