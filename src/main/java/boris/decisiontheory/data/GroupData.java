/*
 * Holds a group of named members under a numeric base that starts at 2, keyed case-insensitively
 * by lowercasing every name on insert and lookup.
 */
package boris.decisiontheory.data;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class GroupData 
	implements Serializable {

	//----------------------------------------------------------------- members -
    /**
     * Base of the system.
     */
	private int iBase; 
    
	private Hashtable htMembers;

	//------------------------------------------------------------ constructors -
    public GroupData() {
		htMembers = new Hashtable();
 		iBase = 2;
   }

	//---------------------------------------------------------------- methods -
    /**
     * Base getter.
     */
	public int getBase() {
		return iBase;
	}

	/**
	 * Base setter.
	 */
	public void setBase(int base) {
		iBase = base;
	}

	public Member addMember( String name ) {
		Member m = new Member( name );
		// A name that matches an existing one when case is ignored replaces that member.
		htMembers.put( name.toLowerCase(), m );
		return m;
	}

	public Member getMember( String name ) {
		return (Member)htMembers.get( name.toLowerCase() );
	}

	public Member[] getAllMembers() {
		int siz = htMembers.size();

		Member[] ms = new Member[siz];
	
		// The array follows the Hashtable's enumeration order, which is not the insertion order.
		Enumeration e = htMembers.elements();
		int i = 0;
		while( e.hasMoreElements() )
			ms[i++] = (Member)e.nextElement();

		return ms;
	}

	public String calculateInitialPreference() {
		Enumeration e = htMembers.elements();

		String errorMessage = "";

		// Each member's message is appended in turn, so an empty result means every member found
		// at least one numeric value.
		while( e.hasMoreElements() )
			errorMessage +=((Member)e.nextElement()).calculateInitialPreferenceData();

		return errorMessage;
	}
}
