package com.ibm.psk;

import java.util.MissingResourceException;

/**
 * Provides access to the message catalogue of the Program Support Kit.
 */
class PSK {

	// SCCS ID
	private static final String sccsid =
		"%W%  %E% %U% %Z%";

	// Copyright notice
	private static final String copyright_notice =
		"Licensed Materials - Property of IBM " +
		"(c) Copyright IBM Corp. 1998 " +
		"    All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with IBM Corp.";

	// Cache the message catalogue.
	private static MessageCatalogue pskCat = null;

  /**
   * Get the message catalogue specific to the PSK.
   * @return MessageCatalogue The PSK specific message catalogue.
   */
	protected static MessageCatalogue getPSKCatalogue() throws MissingResourceException {
		// The catalogue is loaded on first use and then kept, so a later setLocale does not reload
		// it. A failed load throws each time until one succeeds.
		if (pskCat == null) {
			pskCat = NLSServices.getMessageCatalogue("PSK");
		}
		return pskCat;
	}


  /**
   * This method will retrieve the supplied message number key from the
   * PSK message catalogue and return.
   * @param key The Catalogue key for the message to return.
   * @param dftStr The default message to return if the message
   * is missing from the catalogue.
   * @return The messgae, according to the default Locale and application MessageCatalogue.
   * If the message is missing the dftStr is returned.
   */
	protected static String getPSKMessage(String key, String dftStr) {
		// A catalogue that cannot be loaded throws here, outside the try below, so dftStr only
		// covers keys missing from a catalogue that did load.
		MessageCatalogue mc = getPSKCatalogue();
		String result = null;

		if (mc == null) {
			result = dftStr;
		} else {
			try {
				result = mc.getMessage(key);
			} catch (MissingResourceException mre) {
				result = dftStr;
			}
		}
		return result;
  }

  /**
   * This method will retrieve the supplied message number key from the
   * PSK message catalogue and return.
   * @param key The Catalogue key for the message to return.
   * @param parms The parameters to be used in the replacements specifications in the
   * message.
   * @param dftStr The default message to return if the message
   * is missing from the catalogue.
   * @return The messgae, according to the default Locale and application MessageCatalogue.
   * If the message is missing the dftStr is returned.
   */
	protected static String getPSKMessage(String key, String parms, String dftStr) {
		MessageCatalogue mc = getPSKCatalogue();
		String result = null;

		if (mc == null) {
			result = dftStr;
		} else {
			try {
				// parms is passed as a single string for the message's replacement specifications.
				result = mc.getMessage(key, parms);
			} catch (MissingResourceException mre) {
				result = dftStr;
			}
		}
		return result;
  }

	/**
	 * Validates the run-time licence. This implementation performs no check.
	 */
	public static final void validateRunTimeLicence() {
	}

}
