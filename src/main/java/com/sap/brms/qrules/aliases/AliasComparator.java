package com.sap.brms.qrules.aliases;

import java.util.Comparator;

	/**
	 * The purpose of this class is to implement a sorting mechanism that
	 * establishes an ordering on aliases in terms of the getAliasName()
	 * string.
	 *
	 */

	public class AliasComparator implements Comparator
	{
        String localeCode = "";

        public AliasComparator(String localeCode){
            this.localeCode = localeCode;
        }

		/**
		 * Orders aliases by their names in the given locale, ignoring case. Any pair that is not
		 * two Aliases compares as -1.
		 */
		public int compare(Object alias1, Object alias2)
		{
			if((alias1 instanceof Alias) && (alias2 instanceof Alias))
			{
				Alias a1 = (Alias) alias1;
				Alias a2 = (Alias) alias2;

				return a1.getAliasName(localeCode).compareToIgnoreCase(a2.getAliasName(localeCode));
			}

			return -1;
		}
	}
