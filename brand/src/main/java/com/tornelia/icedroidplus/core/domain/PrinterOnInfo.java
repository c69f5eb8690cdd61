package com.tornelia.icedroidplus.core.domain;

/**
 * A printer found by a PrinterOn directory search; filled by PrinterOnXmlParser. address is the
 * printer's addrLine1 followed directly by its addrLine2.
 */
public class PrinterOnInfo
{
	public String	printerId;
	public String	orgName;
	public String	model;
	public String	address;
}
