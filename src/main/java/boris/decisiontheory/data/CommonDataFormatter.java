/*
 * Writes a CommonData table as plain-text configuration files made of key=value lines ended by
 * CRLF. Each column becomes a group member: getContentOfMember writes one member's alternatives
 * and per-alternative values, and getMainFileContent lists every member with its weight. Both end
 * with a blank line and a lone "=" line, and both only read the wrapped data, so they can be
 * called in any order.
 */
package boris.decisiontheory.data;

import boris.decisiontheory.CommonData;
import boris.decisiontheory.ConfigurationData;

public class CommonDataFormatter{

	private CommonData commonData;

	public CommonDataFormatter( CommonData data ){
		this.commonData = data;
	}

	public String getContentOfMember( int column ){
		StringBuffer sb = new StringBuffer();

		sb.append( "projectName=" ).append( this.commonData.getColumnNames()[column] ).append( "\r\n" );
		sb.append( "inputDataForm=CGI\r\n" );
		sb.append( "inputDataType=Exact\r\n" );
		sb.append( "\r\n" );
		sb.append( "levels=aim\r\n" );
		sb.append( "levels=alternatives\r\n" );
		sb.append( "\r\n" );
		sb.append( "aim=" ).append( this.commonData.getColumnNames()[column] ).append( "\r\n" );
		// The norm is wrapped in angle brackets and gets a leading minus when the column is
		// minimized, so weight 3, norm 0.5 and MINIMIZE yield weight=3,<-0.5>.
		sb.append( "weight=" ).append( commonData.getColumnWeight( column ) ).append( "," ).append( "<" ).append( commonData.getMinMaxColumnValues( column ) == CommonData.MINIMIZE ? "-" : "" ).append( commonData.getColumnFlowNorm( column ) ).append( ">\r\n" );
		sb.append( "\r\n" );

		int len = this.commonData.getAlternativesNames().length;
		for( int i = 0; i < len; i++ ){
			sb.append( "alternatives=" ).append( this.commonData.getAlternativesNames()[i] );
			// A cell holding the missing-data sign puts that sign directly after the alternative
			// name, and other cells add nothing here.
			if( this.commonData.getValueAt( i, column ).equals( ConfigurationData.MISSING_DATA_SIGN ) )
				sb.append( ConfigurationData.MISSING_DATA_SIGN );
			sb.append( "\r\n" );
		}
		sb.append( "\r\n" );

		for( int i=0; i < len; i++ ){
			// Each root line pairs an alternative with this column's aim, then gives the
			// preference followed by the raw value in square brackets.
			sb.append( "root=alternatives." ).append( this.commonData.getAlternativesNames()[i] ).append( ",aim." ).append( this.commonData.getColumnNames()[column] ).append( "," ).append( this.commonData.getPreferenceAsValueAt( i, column ) ).append( "[" ).append( this.commonData.getValueAt( i, column ) ).append( "]\r\n" );
		}

		sb.append( "\r\n" );
		sb.append( "=\r\n" );

		return sb.toString();
	}


	public String getMainFileContent(){
		StringBuffer sb = new StringBuffer();

		sb.append( "processor=groupRank.cgi\r\n" );
		sb.append( "dataClass=Cggi::Group\r\n" );
		sb.append( "inputDataType=Exact\r\n" );
		sb.append( "groupStructure=free\r\n" );
		sb.append( "groupName=Bike (cgi-group-exact)\r\n" );
		sb.append( "\r\n" );
		sb.append( "base=2" );
		sb.append( "\r\n" );

		// The same column count drives both the members and weight sections, so both list the
		// columns in the same order.
		int len = this.commonData.getColumnNames().length;
		for( int i = 0; i < len; i++ ){
			sb.append( "members=" ).append( this.commonData.getColumnNames()[i] ).append( "\r\n" );
		}
		sb.append( "\r\n" );

		for( int i = 0; i < len; i++ ){
			sb.append( "weight=" ).append( this.commonData.getColumnNames()[i] ).append( "," ).append( this.commonData.getColumnWeight( i ) ).append( "\r\n" );
		}
		sb.append( "\r\n" );
		sb.append( "=\r\n" );

		return sb.toString();
	}

}
