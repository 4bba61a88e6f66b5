/*
 * Builds the JCA engine objects the TLS code needs: ciphers, signatures, key and key-pair
 * generators, key agreements, MACs, key factories, algorithm parameters, digests and secure random
 * sources. Each factory method asks ProviderSettings whether a provider is configured, requests
 * the engine from that named provider if so and from the default JCA provider search otherwise,
 * and logs through SSLLogger. Algorithm names, log text and error text come from strings decoded
 * once when the class loads. Two lazily loaded holder classes keep their own results: a startup
 * test that several lookups succeed, and a map from key size to a provider name, used by the
 * "ForSize" methods.
 */
package com.ibm.jsse2;

import com.ibm.security.ec.ECParameters;
import com.ibm.security.ec.NamedCurve;

import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.InvalidParameterException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;
import java.security.spec.RSAPublicKeySpec;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;

/**
 * Static-only utility; the private constructor keeps it from being instantiated, and all state
 * lives in static fields set when the class or one of its holder classes loads.
 */
final class JsseCryptoFactory {

	private static Boolean cachedFlag;
	final static String stringConstantC;

	/**
	 * Set last in the static block from CryptoUtil.getBoolean, with true passed as the default
	 * argument.
	 */
	static final boolean optionEnabled;
	static final String stringConstantD;
	static final String stringConstantE;
	static final String stringConstantF;
	static final String stringConstantG;
	static final String stringConstantH;
	static final String stringConstantI;
	static final String stringConstantJ;
	static final String stringConstantK;
	static final String stringConstantL;
	static final String stringConstantM;
	static final String stringConstantN;
	static final String stringConstantO;
	static final String stringConstantP;
	static final String stringConstantQ;
	/**
	 * Table of decoded strings indexed by the factory methods below; each method uses its own
	 * fixed set of indices for its algorithm name, log category and message pieces.
	 */
	private static final String[] decodedStrings;

	static {
		// Every constant is decoded once here; decode interns its result, so equal decoded values
		// share one String instance.
		stringConstantD = decode("");
		stringConstantM = decode("");
		stringConstantF = decode("");
		stringConstantH = decode("");
		stringConstantI = decode("");
		stringConstantL = decode("");
		stringConstantN = decode("");
		stringConstantQ = decode("");
		stringConstantO = decode("");
		stringConstantE = decode("");
		stringConstantP = decode("");
		stringConstantC = decode("");
		stringConstantJ = decode("");
		stringConstantK = decode("");
		stringConstantG = decode("");

		// Size 97 matches the highest index read elsewhere, 96, used by
		// createKeyPairGeneratorForSize; growing the table means growing this size too.
		String[] arrayContainer = new String[97];
		arrayContainer[0] = decode("");
		arrayContainer[1] = decode("");
		arrayContainer[2] = decode("");
		arrayContainer[3] = decode("");
		arrayContainer[4] = decode("");
		arrayContainer[5] = decode("");
		arrayContainer[6] = decode("");
		arrayContainer[7] = decode("");
		arrayContainer[8] = decode("");
		arrayContainer[9] = decode("");
		arrayContainer[10] = decode("");
		arrayContainer[11] = decode("");
		arrayContainer[12] = decode("");
		arrayContainer[13] = decode("");
		arrayContainer[14] = decode("");
		arrayContainer[15] = decode("");
		arrayContainer[16] = decode("");
		arrayContainer[17] = decode("");
		arrayContainer[18] = decode("");
		arrayContainer[19] = decode("");
		arrayContainer[20] = decode("");
		arrayContainer[21] = decode("");
		arrayContainer[22] = decode("");
		arrayContainer[23] = decode("");
		arrayContainer[24] = decode("");
		arrayContainer[25] = decode("");
		arrayContainer[26] = decode("");
		arrayContainer[27] = decode("");
		arrayContainer[28] = decode("");
		arrayContainer[29] = decode("");
		arrayContainer[30] = decode("");
		arrayContainer[31] = decode("");
		arrayContainer[32] = decode("");
		arrayContainer[33] = decode("");
		arrayContainer[34] = decode("");
		arrayContainer[35] = decode("");
		arrayContainer[36] = decode("");
		arrayContainer[37] = decode("");
		arrayContainer[38] = decode("");
		arrayContainer[39] = decode("");
		arrayContainer[40] = decode("");
		arrayContainer[41] = decode("");
		arrayContainer[42] = decode("");
		arrayContainer[43] = decode("");
		arrayContainer[44] = decode("");
		arrayContainer[45] = decode("");
		arrayContainer[46] = decode("");
		arrayContainer[47] = decode("");
		arrayContainer[48] = decode("");
		arrayContainer[49] = decode("");
		arrayContainer[50] = decode("");
		arrayContainer[51] = decode("");
		arrayContainer[52] = decode("");
		arrayContainer[53] = decode("");
		arrayContainer[54] = decode("");
		arrayContainer[55] = decode("");
		arrayContainer[56] = decode("");
		arrayContainer[57] = decode("");
		arrayContainer[58] = decode("");
		arrayContainer[59] = decode("");
		arrayContainer[60] = decode("");
		arrayContainer[61] = decode("");
		arrayContainer[62] = decode("");
		arrayContainer[63] = decode("");
		arrayContainer[64] = decode("");
		arrayContainer[65] = decode("");
		arrayContainer[66] = decode("");
		arrayContainer[67] = decode("");
		arrayContainer[68] = decode("");
		arrayContainer[69] = decode("");
		arrayContainer[70] = decode("");
		arrayContainer[71] = decode("");
		arrayContainer[72] = decode("");
		arrayContainer[73] = decode("");
		arrayContainer[74] = decode("");
		arrayContainer[75] = decode("");
		arrayContainer[76] = decode("");
		arrayContainer[77] = decode("");
		arrayContainer[78] = decode("");
		arrayContainer[79] = decode("");
		arrayContainer[80] = decode("");
		arrayContainer[81] = decode("");
		arrayContainer[82] = decode("");
		arrayContainer[83] = decode("");
		arrayContainer[84] = decode("");
		arrayContainer[85] = decode("");
		arrayContainer[86] = decode("");
		arrayContainer[87] = decode("");
		arrayContainer[88] = decode("");
		arrayContainer[89] = decode("");
		arrayContainer[90] = decode("");
		arrayContainer[91] = decode("");
		arrayContainer[92] = decode("");
		arrayContainer[93] = decode("");
		arrayContainer[94] = decode("");
		arrayContainer[95] = decode("");
		arrayContainer[96] = decode("");
		// Assigned only after every slot is filled, so the final field never holds a partly built
		// table.
		decodedStrings = arrayContainer;

		// Runs after the table is built, so nothing decoded above depends on this flag.
		optionEnabled = CryptoUtil.getBoolean(decode(""), true);
	}

	/*
	 * XOR-decodes an embedded string; the first character is always
	 * processed, even for strings shorter than two characters; an empty
	 * string passes unchanged.
	 */
	private static String decode(String encoded) {
		// Works on a private char copy, so the caller's string is never touched.
		char[] decodedChars = encoded.toCharArray();
		if (decodedChars.length == 0) return "";
		int charPosition = 0;
		do {
			int p;
			// The XOR key repeats every five positions: position 7 gives 7 % 5 = 2 and uses 49,
			// and position 10 gives 0 and uses 83.
			switch (charPosition % 5) {
			case 0:
				p = 83;
				break;

			case 1:
				p = 107;
				break;

			case 2:
				p = 49;
				break;

			case 3:
				p = 39;
				break;

			default:
				p = 82;
				break;

			}

			decodedChars[charPosition] = (char) (decodedChars[charPosition] ^ p);
			charPosition++;
		} while (charPosition < decodedChars.length);

		// Interning makes repeated decodes of equal text return the same instance.
		return new String(decodedChars).intern();
	}

	/**
	 * Holder class: its static block runs once, on the first read of selfTestPassed through
	 * isSelfTestPassed, not when the outer class loads.
	 */
	private static class AlgorithmSelfTest {
		private static final boolean selfTestPassed;

		static {
			boolean testPassedFlag = true;

			try {
				// The switch acts as a fixed-order state machine. Starting at -1, each case makes
				// one lookup and moves to the next state, and state 5 ends the loop. The six
				// lookups run in order: two signatures, then a key agreement, key factory,
				// key-pair generator and algorithm parameters.
				for (int i = -1; i < 5;) {
					switch (i) {
					case -1:
						JsseCryptoFactory.createSignature(decode(""));
						i = 0;
						break;

					case 0:
						JsseCryptoFactory.createSignature(decode(""));
						i = 1;
						break;

					case 1:
						JsseCryptoFactory.createKeyAgreement(decode(""));
						i = 2;
						break;

					case 2:
						JsseCryptoFactory.createKeyFactory(decode(""));
						i = 3;
						break;

					case 3:
						JsseCryptoFactory.createKeyPairGenerator(decode(""));
						i = 4;
						break;

					case 4:
						JsseCryptoFactory.createAlgorithmParameters(decode(""));
						i = 5;
						break;
					}
				}

			} catch (Exception ex) {
				// Any exception from any step ends the sequence at once, so later lookups are not
				// tried and the result is false.
				testPassedFlag = false;
			}

			selfTestPassed = testPassedFlag;
		}

		/**
		 * Uses the same position-mod-five scheme as the outer decode, but with its own five key
		 * values, so strings decoded here cannot be read with the outer decoder.
		 */
		private static String decode(String encoded) {
			char[] decodedChars = encoded.toCharArray();
			int charPosition = 0;
			do {
				int p;
				switch (charPosition % 5) {
				case 0:
					p = 108;
					break;

				case 1:
					p = 55;
					break;

				case 2:
					p = 87;
					break;

				case 3:
					p = 84;
					break;

				default:
					p = 90;
					break;

				}

				decodedChars[charPosition] = (char) (decodedChars[charPosition] ^ p);
				charPosition++;
			} while (charPosition < decodedChars.length);

			return new String(decodedChars).intern();
		}
	}

	/**
	 * Holder class mapping a key size to the name of a provider that can build a key-pair
	 * generator of that size, or to null when none applies. Its map is built once, on the first
	 * call to hasCurve or getCurveName.
	 */
	private static class CurveNameMap {
		private static Map<Integer, String> curveNames;
		/**
		 * Static initializers run in source order, so this message is ready before the static
		 * block below can throw with it.
		 */
		private static final String errorMessage = decodeString(decodeChars(""));

		static {
			Map<Integer, String> names = new HashMap<Integer, String>();

			Integer[] cl = {};
			// For each candidate size, a generator is requested, initialized with that size, and
			// the provider that actually served it is recorded.
			for (int i = 0; i < cl.length; i++) {
				Integer curve = cl[i];

				String usableProvider;

				try {
					KeyPairGenerator kpg;
					// The configured provider is used when one is set; otherwise the default JCA
					// search picks the highest-priority provider offering the algorithm.
					if (ProviderSettings.hasProvider()) {
						kpg = KeyPairGenerator.getInstance(decodeString(decodeChars("")),
								ProviderSettings.getProviderName());
					} else {
						kpg = KeyPairGenerator.getInstance(decodeString(decodeChars("")));
					}
					// An unsupported size surfaces here as InvalidParameterException, which the
					// first catch turns into a null entry or a fallback name.
					kpg.initialize(curve.intValue());

					usableProvider = kpg.getProvider().getName();

				} catch (InvalidParameterException ex) {
					// With a configured provider, a size it rejects is recorded as null. Without
					// one, a fixed fallback provider name is recorded only when isConfigEnabled is
					// true.
					if (ProviderSettings.hasProvider()) {
						usableProvider = null;
					} else if (JsseCryptoFactory.isConfigEnabled()) {
						usableProvider = decodeString(decodeChars(""));
					} else {
						usableProvider = null;
					}
				} catch (NoSuchAlgorithmException ex) {
					// Thrown from a static initializer, this ends class initialization. Later uses
					// of CurveNameMap then fail instead of seeing a partial map.
					throw new RuntimeException(errorMessage, ex);
				} catch (NoSuchProviderException ex) {
					// Recorded as null so the size reads as unsupported rather than aborting the
					// whole map.
					usableProvider = null;
				} catch (RuntimeException ex) {
					// only a specific failure under a specific system setting is tolerated
					String property = System.getProperty(decodeString(decodeChars("")));
					if (!property.contains(decodeString(decodeChars("")))) {
						throw ex;
					}
					// Both the property check and the exact class-name check must pass; any other
					// runtime failure is rethrown unchanged.
					if (!ex.getClass().getName().equals(decodeString(decodeChars("")))) {
						throw ex;
					}
					if (SSLLogger.isOn) {
						if (SSLLogger.isOn(decodeString(decodeChars("")))) {
							SSLLogger.fine(decodeString(decodeChars("")) + curve);
						}
					}

					String message = ex.toString();
					// The marker search is made on toString(), which includes the exception class
					// name as well as its message.
					boolean isNullMessage = message.indexOf(decodeString(decodeChars(""))) != (-1)
							? true : false;
					if (SSLLogger.isOn) {
						if (SSLLogger.isOn(decodeString(decodeChars("")))) {
							SSLLogger.fine(decodeString(decodeChars("")) + isNullMessage
									+ decodeString(decodeChars("")) + message);
						}
					}
					if (isNullMessage) {
						if (SSLLogger.isOn) {
							if (SSLLogger.isOn(decodeString(decodeChars("")))) {
								SSLLogger.fine(decodeString(decodeChars("")));
							}
						}
						// Same rule as the InvalidParameterException case without a configured
						// provider: a fallback name only when isConfigEnabled is true, else null.
						usableProvider = JsseCryptoFactory.isConfigEnabled() ?
								decodeString(decodeChars("")) : null;
					} else {
						if (SSLLogger.isOn) {
							if (SSLLogger.isOn(decodeString(decodeChars("")))) {
								SSLLogger.fine(decodeString(decodeChars("")));
							}
						}
						throw ex;
					}
				}

				// HashMap accepts null values, so a size can be present yet map to null; hasCurve
				// treats that the same as an absent size.
				names.put(curve, usableProvider);
			}

			// Published read-only, so callers of getCurveName cannot change the map after it is
			// built.
			curveNames = Collections.unmodifiableMap(names);
		}

		/**
		 * Returns true only for a size that maps to a non-null provider name. Both absent keys and
		 * null-valued entries give false.
		 */
		static boolean hasCurve(Integer curveize1) {
			String curveize = CurveNameMap.curveNames.get(curveize1);
			boolean validatedCurve = curveize != null ? true : false;

			return validatedCurve;
		}

		static String getCurveName(Integer curve) {
			return CurveNameMap.curveNames.get(curve);
		}

		/*
		 * Strings of two or more characters pass unchanged; a single
		 * character is flipped first. An empty string passes unchanged.
		 */
		private static char[] decodeChars(String enc) {
			char[] buf = enc.toCharArray();
			int length;
			do {
				length = buf.length;
				if (length == 0) return buf;
				if (length >= 2) {
					return buf;
				}
			} while (length == 0);

			// Reached only for one-character input, since both other lengths return inside the
			// loop.
			buf[0] ^= 0x41;
			return buf;
		}

		/**
		 * Decodes the buffer in place with the position-mod-five XOR scheme using this class's
		 * five keys, then returns an interned String of the result.
		 */
		private static String decodeString(char[] buf) {
			char[] charsArray = buf;
			if (charsArray.length == 0) return "";

			int i = 0;
			do {
				char c = charsArray[i];
				switch ((i % 5)) {
				case 0:
					c ^= 109;
					break;

				case 1:
					c ^= 36;
					break;

				case 2:
					c ^= 87;
					break;

				case 3:
					c ^= 40;
					break;

				default:
					c ^= 65;
					break;

				}

				charsArray[i++] = c;
			} while (i < charsArray.length);

			return (new String(buf)).intern();
		}
	}

	static String pendingName = null;

	private JsseCryptoFactory() {
	}

	/**
	 * Reading the field triggers the one-time self-test run in AlgorithmSelfTest if it has not run
	 * yet.
	 */
	static boolean isSelfTestPassed() {
		return AlgorithmSelfTest.selfTestPassed;
	}

	static boolean isCurveSupported(String curve) {
		// The first five characters are skipped and the rest parsed as a decimal size: "abcde2048"
		// is looked up as 2048. A shorter string throws StringIndexOutOfBoundsException, and a
		// non-numeric tail throws NumberFormatException.
		return CurveNameMap.hasCurve(Integer.parseInt(curve.substring(5)));
	}

	static boolean isCurveSupported(Integer curve) {
		return CurveNameMap.hasCurve(curve);
	}

	/**
	 * The value returned is the provider name recorded by CurveNameMap for that size, or null; the
	 * "ForSize" methods pass it straight to getInstance as the provider.
	 */
	static String curveNameFor(Integer curve) {
		return CurveNameMap.getCurveName(curve);
	}

	/**
	 * Reads FipsConfig.enabled on each call, and CurveNameMap uses it to decide on its fallback
	 * provider name.
	 */
	static boolean isConfigEnabled() {
		return FipsConfig.enabled;
	}

	static Cipher createCipher(String transformation)
			throws NoSuchAlgorithmException {
		try {
			Cipher p = null;
			// The ternary maps a configured provider to case -1 and the default provider search to
			// case 0; the same selection pattern recurs in every factory method below.
			switch ((ProviderSettings.hasProvider()) ? (-1) : 0) {
			case -1:
				Cipher cipher = Cipher.getInstance(transformation,
						ProviderSettings.getProviderName());
				p = cipher;

				break;

			case 0:
				p = Cipher.getInstance(transformation);

				break;

			}

			if (SSLLogger.isOn) {
				if (SSLLogger.isOn(decodedStrings[93])) {
					SSLLogger.fine(decodedStrings[91] + transformation
							+ decodedStrings[92]);
				}
			}

			return p;
		} catch (NoSuchProviderException e) {
			// A configured but unregistered provider is a setup error, so it is reported as
			// unchecked; callers then only have to handle NoSuchAlgorithmException.
			throw new RuntimeException(decodedStrings[90]
					+ ProviderSettings.getProviderName() + decodedStrings[94] + transformation
					+ " ", e);
		} catch (NoSuchPaddingException e) {
			// A padding scheme that cannot be served is reported as a missing algorithm, with the
			// original kept as the cause.
			throw new NoSuchAlgorithmException(e);
		}

	}

	static Cipher createCipherWithProvider(String transformation)
			throws NoSuchAlgorithmException {
		try {
			Cipher p = null;
			Cipher cipher;
			switch ((ProviderSettings.hasProvider()) ? (-1) : 0) {
			case -1:
				cipher = Cipher.getInstance(transformation,
						ProviderSettings.getProviderName());
				p = cipher;

				break;

			case 0:
				// Unlike createCipher, the fallback here is a fixed provider name from the table,
				// not the default provider search.
				cipher = Cipher.getInstance(transformation, decodedStrings[78]);
				p = cipher;

				break;

			}

			if (SSLLogger.isOn) {
				if (SSLLogger.isOn(decodedStrings[82])) {
					// The log line names the provider that actually served the cipher, taken from
					// the returned object.
					SSLLogger.fine(decodedStrings[83] + transformation
							+ decodedStrings[79] + p.getProvider());
				}
			}

			return p;
		} catch (NoSuchProviderException e) {
			throw new RuntimeException(decodedStrings[81] + ProviderSettings.getProviderName()
					+ decodedStrings[80] + transformation + " ", e);
		} catch (NoSuchPaddingException e) {
			throw new NoSuchAlgorithmException(e);
		}
	}

	static Signature createSignature(String algorithm)
			throws NoSuchAlgorithmException {
		try {
			Signature p = null;
			switch ((ProviderSettings.hasProvider()) ? (-1) : 0) {
			case -1:
				Signature result = Signature.getInstance(algorithm,
						ProviderSettings.getProviderName());
				p = result;

				break;

			case 0:
				p = Signature.getInstance(algorithm);

				break;

			}

			if (SSLLogger.isOn) {
				if (SSLLogger.isOn(decodedStrings[1])) {
					SSLLogger.fine(decodedStrings[3] + algorithm
							+ decodedStrings[4]);
				}
			}

			return p;
		} catch (NoSuchProviderException e) {
			throw new RuntimeException(decodedStrings[2]
					+ ProviderSettings.getProviderName() + decodedStrings[5] + algorithm + " ", e);
		}

	}

	/**
	 * Searches the installed providers in Security's priority order and returns a generator from
	 * the first listed provider able to supply one. It returns null if none can.
	 */
	private static KeyGenerator findKeyGenerator(String alg) {
		if (SSLLogger.isOn) {
			if (SSLLogger.isOn(decodedStrings[88])) {
				SSLLogger.fine(decodedStrings[89] + alg + "");
			}
		}

		KeyGenerator kg = null;
		Provider[] providers = Security.getProviders();
		for (int i = 0; i < providers.length; i++) {
			String provider = providers[i].getName();

			// only the listed providers are tried
			if (decodedStrings[85].equalsIgnoreCase(provider)
					|| decodedStrings[84].equalsIgnoreCase(provider)
					|| decodedStrings[87].equalsIgnoreCase(provider)
					|| decodedStrings[86].equalsIgnoreCase(provider)) {
				try {
					// The first success returns at once; kg is never assigned, so reaching the end
					// of the loop always returns null.
					return KeyGenerator.getInstance(alg, provider);
				} catch (Exception e) {
					// fall through to the next provider
				}
			}
		}

		return kg;
	}

	static KeyGenerator createKeyGenerator(String alg) throws NoSuchAlgorithmException {
		try {
			KeyGenerator p = null;
			switch ((ProviderSettings.hasProvider()) ? (-1) : 0) {
			case -1:
				KeyGenerator kg = KeyGenerator.getInstance(alg,
						ProviderSettings.getProviderName());
				if (SSLLogger.isOn) {
					if (SSLLogger.isOn(decodedStrings[33])) {
						SSLLogger.fine(decodedStrings[34] + alg
								+ decodedStrings[32]);
					}
				}
				p = kg;

				break;

			case 0:
				// Only the algorithm at table index 35, compared ignoring case, is limited to the
				// listed providers; any other algorithm uses the default search.
				switch (alg.equalsIgnoreCase(decodedStrings[35]) ? 0 : (-1)) {
				case 0:
					// findKeyGenerator reports failure as null, not as an exception, so this path
					// can return null to the caller.
					p = findKeyGenerator(alg);
					break;

				case -1:
					p = KeyGenerator.getInstance(alg);

					break;

				}

				break;

			}

			if (SSLLogger.isOn) {
				if (SSLLogger.isOn(decodedStrings[31])) {
					SSLLogger.fine(decodedStrings[39] + alg
							+ decodedStrings[36]);
				}
			}

			return p;
		} catch (NoSuchProviderException e) {
			throw new RuntimeException(decodedStrings[37]
					+ ProviderSettings.getProviderName() + decodedStrings[38] + alg + " ", e);
		}

	}

	static KeyGenerator createKeyGeneratorDefault(String alg) throws NoSuchAlgorithmException {
		try {
			KeyGenerator p = null;
			switch ((ProviderSettings.hasProvider()) ? (-1) : 0) {
			case -1:
				p = KeyGenerator.getInstance(alg, ProviderSettings.getProviderName());

				break;

			case 0:
				// With no configured provider, every algorithm here goes through the
				// listed-provider search, so the result can be null.
				p = findKeyGenerator(alg);

				break;

			}

			KeyGenerator keyGen = p;
			if (SSLLogger.isOn) {
				if (SSLLogger.isOn(decodedStrings[18])) {
					SSLLogger.fine(decodedStrings[22] + alg + decodedStrings[21]
							+ keyGen.getProvider());
				}
			}

			return keyGen;
		} catch (NoSuchProviderException e) {
			throw new RuntimeException(decodedStrings[20]
					+ ProviderSettings.getProviderName() + decodedStrings[19] + alg + " ", e);
		}

	}

	static KeyPairGenerator createKeyPairGenerator(String algorithm) throws NoSuchAlgorithmException {
		try {
			KeyPairGenerator p = null;
			switch ((ProviderSettings.hasProvider()) ? (-1) : 0) {
			case -1:
				p = KeyPairGenerator.getInstance(algorithm,
						ProviderSettings.getProviderName());

				break;

			case 0:
				p = KeyPairGenerator.getInstance(algorithm);

				break;

			}
			KeyPairGenerator keyPairGenerator = p;
			if (SSLLogger.isOn) {
				if (SSLLogger.isOn(decodedStrings[72])) {
					SSLLogger.fine(decodedStrings[74] + algorithm
							+ decodedStrings[75]);
				}
			}

			return keyPairGenerator;
		} catch (NoSuchProviderException e) {
			throw new RuntimeException(decodedStrings[73]
					+ ProviderSettings.getProviderName() + decodedStrings[71] + algorithm + " ", e);
		}
	}

	static KeyPairGenerator createKeyPairGeneratorForSize(String algorithm, int bitsize) throws NoSuchAlgorithmException {
		String provider = null;
		try {
			// If the map has no entry for this size, provider is null, and the JCA lookup then
			// throws IllegalArgumentException instead of taking the catch below.
			provider = curveNameFor(Integer.valueOf(bitsize));
			return KeyPairGenerator.getInstance(algorithm, provider);
		} catch (NoSuchProviderException e) {
			throw new RuntimeException(decodedStrings[95] + provider
					+ decodedStrings[96] + algorithm + " ", e);
		}
	}

	static KeyAgreement createKeyAgreement(String algorithm) throws NoSuchAlgorithmException {
		try {
			KeyAgreement p = null;
			switch ((ProviderSettings.hasProvider()) ? (-1) : 0) {
			case -1:
				KeyAgreement keyAgreement = KeyAgreement.getInstance(algorithm,
						ProviderSettings.getProviderName());
				p = keyAgreement;

				break;

			case 0:
				p = KeyAgreement.getInstance(algorithm);

				break;

			}

			if (SSLLogger.isOn) {
				if (SSLLogger.isOn(decodedStrings[70])) {
					SSLLogger.fine(decodedStrings[67] + algorithm
							+ decodedStrings[69]
							+ p.getProvider());
				}
			}

			return p;
		} catch (NoSuchProviderException e) {
			throw new RuntimeException(decodedStrings[66]
					+ ProviderSettings.getProviderName() + decodedStrings[68] + algorithm + " ", e);
		}

	}

	static KeyAgreement createKeyAgreementForSize(String algorithm, int bitsize) throws NoSuchAlgorithmException {
		String provider = null;
		try {
			// The provider for this key agreement is taken from the size map, as in
			// createKeyPairGeneratorForSize.
			provider = curveNameFor(Integer.valueOf(bitsize));
			return KeyAgreement.getInstance(algorithm, provider);
		} catch (NoSuchProviderException e) {
			throw new RuntimeException(decodedStrings[77] + provider
					+ decodedStrings[76] + algorithm + " ", e);
		}
	}

	static Mac createMac(String algorithm) throws NoSuchAlgorithmException {
		try {
			Mac p = null;
			switch ((ProviderSettings.hasProvider()) ? (-1) : 0) {
			case -1:
				Mac mac = Mac.getInstance(algorithm, ProviderSettings.getProviderName());
				p = mac;

				break;

			case 0:
				p = Mac.getInstance(algorithm);

				break;

			}

			if (SSLLogger.isOn) {
				if (SSLLogger.isOn(decodedStrings[12])) {
					SSLLogger.fine(decodedStrings[11] + algorithm
							+ decodedStrings[10]);
				}
			}

			return p;
		} catch (NoSuchProviderException e) {
			throw new RuntimeException(decodedStrings[9]
					+ ProviderSettings.getProviderName() + decodedStrings[8] + algorithm + " ", e);
		}

	}

	static KeyFactory createKeyFactory(String algorithm) throws NoSuchAlgorithmException {
		try {
			KeyFactory p = null;
			switch ((ProviderSettings.hasProvider()) ? (-1) : 0) {
			case -1:
				KeyFactory keyFactory = KeyFactory.getInstance(algorithm,
						ProviderSettings.getProviderName());
				p = keyFactory;

				break;

			case 0:
				p = KeyFactory.getInstance(algorithm);

				break;

			}

			if (SSLLogger.isOn) {
				if (SSLLogger.isOn(decodedStrings[59])) {
					SSLLogger.fine(decodedStrings[57] + algorithm
							+ decodedStrings[56]
							+ p.getProvider());
				}
			}

			return p;
		} catch (NoSuchProviderException e) {
			throw new RuntimeException(decodedStrings[60]
					+ ProviderSettings.getProviderName() + decodedStrings[58] + algorithm + " ", e);
		}

	}

	static KeyFactory createKeyFactoryForSize(String algorithm, int bitsize) throws NoSuchAlgorithmException {
		try {
			// The provider is chosen by key size through the size map, not through
			// ProviderSettings.
			KeyFactory kf = KeyFactory.getInstance(algorithm,
					curveNameFor(Integer.valueOf(bitsize)));
			if (SSLLogger.isOn) {
				if (SSLLogger.isOn(decodedStrings[17])) {
					SSLLogger.fine(decodedStrings[13] + algorithm
							+ decodedStrings[15] + kf.getProvider());
				}
			}

			return kf;
		} catch (NoSuchProviderException e) {
			throw new RuntimeException(decodedStrings[14]
					+ ProviderSettings.getProviderName() + decodedStrings[16] + algorithm + " ", e);
		}
	}

	static AlgorithmParameters createAlgorithmParameters(String algorithm)
			throws NoSuchAlgorithmException {
		try {
			AlgorithmParameters p = null;
			switch ((ProviderSettings.hasProvider()) ? (-1) : 0) {
			case -1:
				AlgorithmParameters algorithmParameters = AlgorithmParameters
						.getInstance(algorithm, ProviderSettings.getProviderName());
				p = algorithmParameters;

				break;

			case 0:
				p = AlgorithmParameters.getInstance(algorithm);

				break;

			}

			if (SSLLogger.isOn) {
				if (SSLLogger.isOn(decodedStrings[65])) {
					SSLLogger.fine(decodedStrings[62] + algorithm
							+ decodedStrings[61]
							+ p.getProvider());
				}
			}

			return p;
		} catch (NoSuchProviderException e) {
			throw new RuntimeException(decodedStrings[64]
					+ ProviderSettings.getProviderName() + decodedStrings[63] + algorithm + " ", e);
		}

	}

	static MessageDigest createDigest() {
		String algorithm = decodedStrings[7];

		// The algorithm name is fixed by table slot 7; createDigestAlternate differs only in using
		// slot 0.
		return createMessageDigest(algorithm);
	}

	static MessageDigest createDigestAlternate() {
		String algorithm = decodedStrings[0];

		return createMessageDigest(algorithm);
	}

	static MessageDigest createMessageDigest(String algorithm) {
		// Both checked lookup failures below are wrapped as unchecked exceptions, so this method
		// declares none.
		try {
			MessageDigest p = null;
			switch ((ProviderSettings.hasProvider()) ? (-1) : 0) {
			case -1:
				MessageDigest md = MessageDigest.getInstance(algorithm,
						ProviderSettings.getProviderName());
				p = md;

				break;

			case 0:
				p = MessageDigest.getInstance(algorithm);

				break;

			}

			if (SSLLogger.isOn) {
				if (SSLLogger.isOn(decodedStrings[23])) {
					SSLLogger.fine(decodedStrings[26] + algorithm
							+ decodedStrings[30] + p.getProvider());
				}
			}

			return p;
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(decodedStrings[27] + algorithm
					+ decodedStrings[25], e);
		} catch (NoSuchProviderException e) {
			throw new RuntimeException(decodedStrings[24] + algorithm
					+ decodedStrings[29] + ProviderSettings.getProviderName() + decodedStrings[28], e);
		}

	}

	static int getRsaKeySize(PublicKey key) {
		if (key instanceof RSAPublicKey) {
			// Key size is the modulus bit length: a 2048-bit modulus gives 2048 whatever the
			// exponent.
			return ((RSAPublicKey) key).getModulus().bitLength();
		} else {
			// A public key that is not an RSAPublicKey is first converted to a spec through a
			// KeyFactory, and that conversion can throw unchecked.
			RSAPublicKeySpec ret = getRsaPublicKeySpec(key);
			return ret.getModulus().bitLength();
		}
	}

	static RSAPublicKeySpec getRsaPublicKeySpec(PublicKey key) {
		if (key instanceof RSAPublicKey) {
			RSAPublicKey rkey = (RSAPublicKey) key;
			// An RSAPublicKey needs no provider lookup; its modulus and exponent are copied into a
			// new spec.
			return new RSAPublicKeySpec(rkey.getModulus(), rkey.getPublicExponent());
		}
		try {
			KeyFactory p = null;
			switch ((ProviderSettings.hasProvider()) ? (-1) : 0) {
			case -1:
				p = KeyFactory.getInstance(decodedStrings[44],
						ProviderSettings.getProviderName());

				break;

			case 0:
				p = KeyFactory.getInstance(decodedStrings[43]);

				break;

			}

			KeyFactory factory = p;
			if (SSLLogger.isOn) {
				if (SSLLogger.isOn(decodedStrings[45])) {
					SSLLogger.fine(decodedStrings[41] + factory.getProvider());
				}
			}

			// getKeySpec fails if the key cannot be converted to an RSA spec; that failure lands
			// in the general catch below.
			return factory.getKeySpec(key, RSAPublicKeySpec.class);
		} catch (NoSuchProviderException e) {
			throw new RuntimeException(decodedStrings[40]
					+ ProviderSettings.getProviderName() + decodedStrings[42], e);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Lookups for named curve parameters, curve names and point encoding are passed straight to
	 * the EC helper classes, with no provider selection or logging.
	 */
	static ECParameterSpec getNamedCurveSpec(String curve) {
		return NamedCurve.getECParameterSpec(curve);
	}

	static String getCurveName(ECParameterSpec ecdhParams) {
		return ECParameters.getCurveName(ecdhParams);
	}

	static ECPoint decodeECPoint(byte[] data, EllipticCurve curve) throws IOException {
		return ECParameters.decodePoint(data, curve);
	}

	static byte[] encodeECPoint(ECPoint point, EllipticCurve curve) {
		return ECParameters.encodePoint(point, curve);
	}

	static SecureRandom createSecureRandom() {
		String algorithm = decodedStrings[54];
		try {
			SecureRandom random = null;
			switch ((ProviderSettings.hasProvider()) ? (-1) : 0) {
			case -1:
				// The configured path requests the algorithm at table slot 50, while the default
				// path requests the one in algorithm, slot 54.
				random = SecureRandom.getInstance(decodedStrings[50],
						ProviderSettings.getProviderName());

				break;

			case 0:
				random = SecureRandom.getInstance(algorithm);

				break;

			}

			SecureRandom secureRandom = random;
			if (SSLLogger.isOn) {
				if (SSLLogger.isOn(decodedStrings[46])) {
					SSLLogger.fine(decodedStrings[48] + secureRandom.getAlgorithm()
							+ decodedStrings[49] + secureRandom.getProvider());
				}
			}

			return secureRandom;
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(decodedStrings[47]
					+ algorithm + decodedStrings[55], e);
		} catch (NoSuchProviderException e) {
			throw new RuntimeException(decodedStrings[51]
					+ algorithm + decodedStrings[53]
					+ ProviderSettings.getProviderName() + decodedStrings[52], e);
		}
	}

	/**
	 * A probe: builds a key-pair generator for the table's algorithm and tries to initialize it
	 * for the named curve, discarding the generator afterwards.
	 */
	static boolean isCurveUsable(String name) {
		try {
			KeyPairGenerator ecGen = JsseCryptoFactory
					.createKeyPairGenerator(decodedStrings[6]);
			AlgorithmParameterSpec spec = new ECGenParameterSpec(name);
			// Any failure here or in the lookups above, including an unknown curve name, is
			// reported as false rather than thrown.
			ecGen.initialize(spec, JsseCryptoFactory.createSecureRandom());
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

}
