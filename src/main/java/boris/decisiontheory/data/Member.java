/*
 * Stores one member's weight, flow norm, minimize flag and per-alternative string values, and
 * derives from those values a preference map scaled from 0 to 100. Alternative names are
 * lowercased on every read and write, so lookups ignore case, and names that are absent read as
 * the missing-data sign. Until calculateInitialPreferenceData runs, every preference lookup yields
 * that sign.
 */
package boris.decisiontheory.data;

import boris.decisiontheory.ConfigurationData;
import boris.decisiontheory.ResultsData;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;

public class Member
	implements Serializable {

	private String name;
	private int weight;
	private float flowNorm;
	private boolean minimize;
	private Hashtable htAlternativesValues;
	private Hashtable htAlternativesPreferenceValues;

	public Member( String name ) {
		this.name = name;
		htAlternativesValues = new Hashtable();
		htAlternativesPreferenceValues = new Hashtable();
	}

	public String getName() {
		return this.name;
	}

	
	public float getFlowNorm() {
		return flowNorm;
	}

	public void setFlowNorm(float flowNorm) {
		this.flowNorm = flowNorm;
	}

	public boolean isMinimize() {
		return minimize;
	}

	public void setMinimize(boolean minimize) {
		this.minimize = minimize;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public String getAlternativeValue( String name ) {
		name = name.toLowerCase();
		if( htAlternativesValues.containsKey( name ) )
			return (String)htAlternativesValues.get( name );
		else
			return ConfigurationData.MISSING_DATA_SIGN;
	}

	public void setAlternativeValue( String name, String value ) {
		name = name.toLowerCase();
		htAlternativesValues.put( name, value );
	}

	public String getAlternativePreferenceValue( String name ) {
		name = name.toLowerCase();
		if( htAlternativesPreferenceValues.containsKey( name ) )
			return (String)htAlternativesPreferenceValues.get( name );
		else
			return ConfigurationData.MISSING_DATA_SIGN;
	}

	public Set getAlternativesNames() {
		// The key set holds the lowercased names.
		return htAlternativesValues.keySet();
	}

	/**
	 * Scales the member's values to preferences from 0 (min) to 100 (max);
	 * missing values get "*".
	 */
	public String calculateInitialPreferenceData() {
		String errorMessage;
		errorMessage = "";

		int min, max;
		min = max = -1;
		boolean valuefound = false;
		
		Enumeration e = htAlternativesValues.keys();

			// In the first pass, the first numeric value seeds both min and max, and non-numeric
			// values before it are skipped. Later values widen the range, while values that
			// compare as non-numeric match neither branch and are ignored.
			while( e.hasMoreElements() ) {
				String name = (String)e.nextElement();
				String value = getAlternativeValue( name );

				if( !valuefound ){
					if( ResultsData.compare( value, "0") == ResultsData.NOT_2_NUMERIC_VALUES ){
						continue;
					}

					min = max = Integer.parseInt( value );
					valuefound = true;
					continue;
				}
				if( ResultsData.compare( value, max + "" ) == ResultsData.FIRST_GREATER_THAN_SECOND ){
					max = Integer.parseInt( value );
					continue;
				}
				if( ResultsData.compare( value, min + "" ) == ResultsData.FIRST_LESS_THAN_SECOND ){
					min = Integer.parseInt( value );
					continue;
				}

			}
		if( valuefound == false ){
				// Here name is the member's own field, because the loop variable is out of scope.
				System.err.println( "No values found for member:" + name );
				errorMessage += "No values found for member:" + name + "\n";
				return errorMessage;
			}

			e = htAlternativesValues.keys();
	
			while( e.hasMoreElements() ) {
				String name = (String)e.nextElement();
				String value = getAlternativeValue( name );

				if( ResultsData.compare( value, "0") == ResultsData.NOT_2_NUMERIC_VALUES ){
						htAlternativesPreferenceValues.put( name, "*" );
						continue;
					}
					
					// Testing max before dividing means that when min equals max every numeric
					// value maps to 100, so the division below never sees a zero span.
					if( ResultsData.compare( value, max + "" ) == ResultsData.EQUALS ){
						htAlternativesPreferenceValues.put( name, "100" );
						continue;
					}
					if( ResultsData.compare( value, min + "" ) == ResultsData.EQUALS ){
						htAlternativesPreferenceValues.put( name, "0" );
						continue;
					}
					// Linear scaling is rounded to the nearest integer: with min 10, max 30 and
					// value 25 this gives round(100*15/20) = 75.
					String prefval = "" + Math.round( 100.0 * ( Integer.parseInt(  value ) - min ) / ( max - min ) );
	
					htAlternativesPreferenceValues.put( name, prefval );
			}

		return errorMessage;
	}
}
