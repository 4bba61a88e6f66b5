package com.ibm.crypto.provider;

/**
 * Block cipher that sets up its key schedule in a separate step.
 */

abstract class KeyScheduledCipher extends BlockCipherMode
{

  /**
   * Initialize the key related data for the algorithm.
   * @param encrypting True if encrypting.
   */
  abstract void initKey(boolean encrypting);

}
