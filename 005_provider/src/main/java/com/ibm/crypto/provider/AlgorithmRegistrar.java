/*
 * Registers the provider's services with the ibmJce object in one pass. Each service is a new
 * ProviderService built from the provider, entries of the static strings table, an optional alias
 * array and, for a few, a one-entry map, then handed to a numbered IBMJCE.registerService method.
 * The run method takes one of two paths. With fips set, it registers four services, plus a fifth
 * when extended is set, and returns. Otherwise it walks a long fixed sequence in which
 * native-class probes, the preferNative flag, hardware-support checks, the
 * alternate-implementation switch and three loops over IBMJCE suffix lists decide which services
 * are added and which class name each carries.
 */
package com.ibm.crypto.provider;

import java.security.PrivilegedAction;
import java.security.Provider;
import java.util.HashMap;

/**
 * Holds the flags and targets that run reads; the fields are final and run assigns none of them,
 * so every decision in run comes from these values and from the probes it calls. Implementing
 * PrivilegedAction lets the whole registration be passed to AccessController.doPrivileged as one
 * unit, with run as the body.
 */
class AlgorithmRegistrar implements PrivilegedAction
{
  /**
   * Selects the short path. When true, run registers only the services in its first branch and
   * returns before any NativePRNG, seed-source, hardware or alternate-implementation probe is
   * made, so none of those checks can affect the result in this mode.
   */
  final boolean fips;
  /**
   * Passed as the first argument to each ProviderService constructed in run, in both the short and
   * the full path, so each service built here refers to this one Provider instance.
   */
  final Provider provider;
  /**
   * Adds exactly one further service in either mode: registerService5 on the fips path and
   * registerService245 as the last registration of the full path. When false, both calls are
   * skipped and nothing else in run changes.
   */
  final boolean extended;
  /**
   * Read once, at the choice between registerService7 and registerService8. It has effect only
   * when IBMJCE.isNativeDisabled() returns false, so a true value with native disabled still
   * yields registerService8.
   */
  final boolean preferNative;
  /**
   * The object each IBMJCE.registerServiceN call in run is applied to; it is passed as the first
   * argument of that static method, next to the newly built ProviderService.
   */
  final IBMJCE ibmJce;
  
  /**
   * Lookup table for the literal text run needs: service arguments, most class names, aliases and
   * the keys and values of the one-entry maps are all read from it by fixed index. Changing an
   * index changes which text a service is registered under. The only text not taken straight from
   * it comes from NativePRNG class getName() calls and from appending a suffix to one of its
   * entries.
   */
  private static final String[] strings;
  
  /**
   * Performs all registrations in the written order and returns null on both exits, so the
   * PrivilegedAction result carries nothing; callers rely only on the effect on ibmJce. An
   * exception from a probe or a registerService call propagates out and stops the sequence; no
   * step in run undoes registrations already made.
   */
  @Override
  public Object run()
  {
    // Holds the alias array for the next ProviderService. The code assigns it just before the call
    // that reads it. A null value means the service is built with no alias array, and a new array
    // is created for each service that has aliases.
    String[] aliases;
    // Used only in the seven paired blocks around registerService113 to registerService119. In
    // each block it starts as a default class name from strings and is replaced by a second entry
    // when AbstractFullHardwareSHA reports hardware support for that block's string.
    String className;
    // Tested before any probe, so on this path NativePRNG, SeedGenerator, AESGCMCipher and
    // AbstractBlockCipher are never consulted.
    if (fips)
    {
      // Only a small set of services is registered in this mode
      aliases = null;
      // registerService1 and registerService2 are both built with the null alias array set just
      // above. The later calls on this path then assign new arrays.
      IBMJCE.registerService1(ibmJce, new ProviderService(provider, strings[599], strings[1227], strings[877], aliases));
      
      IBMJCE.registerService2(ibmJce, new ProviderService(provider, strings[895], strings[947], strings[1012], aliases));
      
      // registerService3 gets a one-element alias array. The next service gets a separate
      // five-element array, so the two services never hold the same array object.
      aliases = new String[] { strings[1189] };
      IBMJCE.registerService3(ibmJce, new ProviderService(provider, strings[1039], strings[1034], strings[499], aliases));
      
      aliases = new String[] { strings[521], strings[477], strings[237], strings[870], strings[703] };
      IBMJCE.registerService4(ibmJce, new ProviderService(provider, strings[1121], strings[509], strings[1228], aliases));
      // Without extended, this path registers four services; with it, a fifth, which is built with
      // a literal null alias array. Either way the method returns right after, so nothing from the
      // full path is added in fips mode.
      if (extended) {
        IBMJCE.registerService5(ibmJce, new ProviderService(provider, strings[705], strings[370], strings[762], null));
      }
      return null;
    }
    // Probed once and kept in a local. Together with isSeedSourceDevice, it lets the two mutually
    // exclusive checks below add at most one of registerService6 and registerService13. Worked
    // cases: class present with a seed device gives 6 only, class present without one gives 13
    // only, and class absent gives neither.
    boolean isNativeClassAvailable = (NativePRNG.getNativeClass() != null) ? true : false;
    // Read once and reused by both native checks, so those checks always see the same answer
    // during one run and cannot both pass.
    boolean isSeedSourceDevice = SeedGenerator.isSeedSourceDevice();
    if ((isNativeClassAvailable) && (isSeedSourceDevice)) {
      // The class name is taken from the native class's own getName(), so this registration names
      // whatever class NativePRNG.getNativeClass returns. That method is called a second time here
      // and is expected to return the same non-null class that made isNativeClassAvailable true.
      IBMJCE.registerService6(ibmJce, new ProviderService(provider, strings[416], strings[919], NativePRNG.getNativeClass().getName(), null));
    }
    // Exactly one of registerService7 and registerService8 runs. With preferNative true and native
    // not disabled, 7 is added. With preferNative false, or native disabled, 8 is added. Because
    // && stops early, isNativeDisabled is not called at all when preferNative is false.
    if ((preferNative) && (!IBMJCE.isNativeDisabled())) {
      IBMJCE.registerService7(ibmJce, new ProviderService(provider, strings[455], strings[266], strings[406], null));
    } else {
      IBMJCE.registerService8(ibmJce, new ProviderService(provider, strings[1242], strings[500], strings[484], null));
    }
    // From here to the first loop, the calls without a condition run unconditionally in the
    // written order. A condition only adds or drops a single registration, or picks the class name
    // of one.
    IBMJCE.registerService9(ibmJce, new ProviderService(provider, strings[956], strings[359], strings[382], null));
    
    IBMJCE.registerService10(ibmJce, new ProviderService(provider, strings[941], strings[861], strings[1144], null));
    
    // A one-element alias array built for registerService11; registerService12 then gets its own
    // new one-element array.
    aliases = new String[] { strings[896] };
    
    IBMJCE.registerService11(ibmJce, new ProviderService(provider, strings[159], strings[200], strings[1197], aliases));
    
    aliases = new String[] { strings[1086] };
    
    IBMJCE.registerService12(ibmJce, new ProviderService(provider, strings[48], strings[198], strings[471], aliases));
    // Complement of the registerService6 check: same native class, opposite seed-source result.
    // Several unconditional registrations sit between the two checks, so where the native service
    // falls in the overall order depends on isSeedSourceDevice.
    if ((isNativeClassAvailable) && (!isSeedSourceDevice)) {
      IBMJCE.registerService13(ibmJce, new ProviderService(provider, strings[994], strings[450], NativePRNG.getNativeClass().getName(), null));
    }
    // Blocking and NonBlocking are probed independently of each other and of the seed-source
    // result. With both classes present, both services are added, in addition to registerService6
    // or registerService13, and each service again names its class through getName().
    if (NativePRNG.Blocking.getNativeClass() != null) {
      IBMJCE.registerService14(ibmJce, new ProviderService(provider, strings[711], strings[335], NativePRNG.Blocking.getNativeClass().getName(), null));
    }
    if (NativePRNG.NonBlocking.getNativeClass() != null) {
      IBMJCE.registerService15(ibmJce, new ProviderService(provider, strings[356], strings[212], NativePRNG.NonBlocking.getNativeClass().getName(), null));
    }
    aliases = new String[] { strings[943] };
    
    IBMJCE.registerService16(ibmJce, new ProviderService(provider, strings[1124], strings[138], strings[1018], aliases));
    
    IBMJCE.registerService17(ibmJce, new ProviderService(provider, strings[349], strings[312], strings[700], null));
    
    aliases = new String[] { strings[467] };
    
    IBMJCE.registerService18(ibmJce, new ProviderService(provider, strings[1106], strings[1029], strings[1094], aliases));
    
    // A fourteen-element alias array of fixed strings, all attached to the single
    // registerService19 service. None of these aliases depends on a suffix or a probe.
    aliases = new String[] { strings[681], strings[788], strings[342], strings[514], strings[948], strings[301], strings[333], strings[453], strings[1147], strings[183], strings[317], strings[326], strings[319], strings[958] };
    
    IBMJCE.registerService19(ibmJce, new ProviderService(provider, strings[347], strings[411], strings[348], aliases));
    
    aliases = new String[] { strings[633], strings[504], strings[1201], strings[442], strings[944] };
    
    IBMJCE.registerService20(ibmJce, new ProviderService(provider, strings[1060], strings[718], strings[569], aliases));
    
    aliases = new String[] { strings[129], strings[871], strings[864], strings[1073], strings[463], strings[881], strings[1260], strings[1185] };
    
    IBMJCE.registerService21(ibmJce, new ProviderService(provider, strings[1006], strings[884], strings[1084], aliases));
    
    aliases = new String[] { strings[1258], strings[742], strings[578], strings[1225], strings[747], strings[1212] };
    
    IBMJCE.registerService22(ibmJce, new ProviderService(provider, strings[74], strings[1154], strings[1161], aliases));
    
    aliases = new String[] { strings[558], strings[785], strings[413], strings[525] };
    
    IBMJCE.registerService23(ibmJce, new ProviderService(provider, strings[839], strings[636], strings[1005], aliases));
    
    aliases = new String[] { strings[949], strings[819], strings[845], strings[1253], strings[1198] };
    
    IBMJCE.registerService24(ibmJce, new ProviderService(provider, strings[764], strings[801], strings[983], aliases));
    
    aliases = new String[] { strings[1087], strings[721], strings[886], strings[532], strings[792] };
    
    IBMJCE.registerService25(ibmJce, new ProviderService(provider, strings[667], strings[1209], strings[1097], aliases));
    
    aliases = new String[] { strings[535], strings[979], strings[135], strings[597], strings[923] };
    
    IBMJCE.registerService26(ibmJce, new ProviderService(provider, strings[95], strings[407], strings[274], aliases));
    
    // A twelve-element alias array for registerService27; like the other fixed lists in this
    // stretch, it is rebuilt fresh rather than shared.
    aliases = new String[] { strings[330], strings[1233], strings[770], strings[1014], strings[693], strings[111], strings[594], strings[913], strings[251], strings[107], strings[957], strings[336] };
    
    IBMJCE.registerService27(ibmJce, new ProviderService(provider, strings[264], strings[126], strings[1057], aliases));
    
    aliases = new String[] { strings[806], strings[1149], strings[694], strings[963] };
    
    IBMJCE.registerService28(ibmJce, new ProviderService(provider, strings[858], strings[381], strings[33], aliases));
    
    aliases = new String[] { strings[64], strings[706], strings[1208], strings[1015], strings[415], strings[1020] };
    
    IBMJCE.registerService29(ibmJce, new ProviderService(provider, strings[1158], strings[169], strings[307], aliases));
    
    aliases = new String[] { strings[909], strings[716], strings[936], strings[184], strings[1135] };
    
    IBMJCE.registerService30(ibmJce, new ProviderService(provider, strings[88], strings[1178], strings[495], aliases));
    
    aliases = new String[] { strings[1254], strings[697], strings[155], strings[71], strings[372] };
    
    IBMJCE.registerService31(ibmJce, new ProviderService(provider, strings[844], strings[292], strings[973], aliases));
    
    aliases = new String[] { strings[609], strings[1116], strings[118], strings[638], strings[669] };
    
    IBMJCE.registerService32(ibmJce, new ProviderService(provider, strings[1224], strings[630], strings[8], aliases));
    
    aliases = new String[] { strings[86], strings[1079], strings[399], strings[428], strings[203] };
    
    IBMJCE.registerService33(ibmJce, new ProviderService(provider, strings[776], strings[238], strings[1036], aliases));
    
    aliases = new String[] { strings[412], strings[324], strings[810], strings[417], strings[418] };
    
    IBMJCE.registerService34(ibmJce, new ProviderService(provider, strings[305], strings[990], strings[1215], aliases));
    // Cleared so that the three-way choice below builds its ProviderService with no alias array,
    // whichever branch is taken.
    aliases = null;
    // Exactly one of registerService35, 36 and 37 is added. Hardware support is checked first.
    // Only without it is useAlternateImplementation consulted: false gives 36, true gives 37. With
    // hardware support, the alternate switch therefore has no effect on this service.
    if (AESGCMCipher.isSupportedByHardware()) {
      IBMJCE.registerService35(ibmJce, new ProviderService(provider, strings[955], strings[97], strings[567], aliases));
    } else if (!IBMJCE.useAlternateImplementation()) {
      IBMJCE.registerService36(ibmJce, new ProviderService(provider, strings[828], strings[392], strings[1160], aliases));
    } else {
      IBMJCE.registerService37(ibmJce, new ProviderService(provider, strings[1136], strings[252], strings[559], aliases));
    }
    // The implementing class depends on hardware support for each variant
    for (String suffix : IBMJCE.getPrimarySuffixes())
    {
      // Default class name for this suffix. Hardware support for strings[465] with the suffix
      // replaces it with strings[1245]; only when that check fails does the alternate switch pick
      // strings[1071]. Each suffix is checked separately, so one suffix can get the hardware class
      // while another keeps the default.
      String hwEnablementClassName = strings[225];
      if (AbstractBlockCipher.isSupportedByHardware(strings[465], suffix)) {
        hwEnablementClassName = strings[1245];
      } else if (IBMJCE.useAlternateImplementation()) {
        hwEnablementClassName = strings[1071];
      }
      // Cleared on each iteration, so neither branch can pick up an alias array from an earlier
      // service; both branches here register with null aliases.
      aliases = null;
      // Case-insensitive match against one fixed suffix. That suffix is registered under the fixed
      // second argument strings[647] with a one-entry map; any other suffix is registered under
      // strings[528] with the suffix appended. Example: for suffixes s1 and s2 where only s1
      // matches, the loop makes one registerService38 call, and one registerService39 call whose
      // second argument is strings[528] followed by s2.
      if (suffix.equalsIgnoreCase(strings[852]))
      {
        // A new map for each matching iteration, holding a single key and value from strings and
        // passed as the sixth constructor argument; the capacity hint of 1 matches the one entry
        // put into it.
        HashMap hashMap = new HashMap(1);
        
        hashMap.put(strings[365], strings[1044]);
        IBMJCE.registerService38(ibmJce, new ProviderService(provider, strings[1139], strings[647], hwEnablementClassName, aliases, hashMap));
      }
      else
      {
        // The second argument is built at run time, so each further suffix from getPrimarySuffixes
        // adds one more registration in this loop. Each one carries its own class name chosen
        // above.
        IBMJCE.registerService39(ibmJce, new ProviderService(provider, strings[1170], strings[528] + suffix, hwEnablementClassName, aliases));
      }
    }
    // Iterates the secondary suffix list. Unlike the first loop, there are only two class-name
    // choices here, so useAlternateImplementation has no effect on these services.
    for (String suffix : IBMJCE.getSecondarySuffixes())
    {
      String hwEnablementClassName = strings[367];
      // Hardware support is tested for the pair strings[329] and the current suffix; a supported
      // suffix gets strings[294], and any other suffix keeps strings[367].
      if (AbstractBlockCipher.isSupportedByHardware(strings[329], suffix)) {
        hwEnablementClassName = strings[294];
      }
      aliases = null;
      // The matching suffix gets three fixed aliases and a one-entry map. Every other suffix gets
      // two aliases, each a fixed prefix followed by the suffix, so alias text varies with the
      // suffix in the same way the second argument does.
      if (suffix.equalsIgnoreCase(strings[1]))
      {
        aliases = new String[] { strings[560], strings[16], strings[446] };
        HashMap hashMap = new HashMap(1);
        
        hashMap.put(strings[72], strings[1145]);
        IBMJCE.registerService40(ibmJce, new ProviderService(provider, strings[542], strings[29], hwEnablementClassName, aliases, hashMap));
      }
      else
      {
        // Example: for a suffix s, the aliases are strings[226]+s and strings[617]+s, and the
        // second argument is strings[643]+s. All three are built fresh for that iteration, so no
        // two suffixes share alias strings.
        aliases = new String[] { strings[226] + suffix, strings[617] + suffix };
        IBMJCE.registerService41(ibmJce, new ProviderService(provider, strings[144], strings[643] + suffix, hwEnablementClassName, aliases));
      }
    }
    // Two unconditional registrations with a literal null alias array, placed between the suffix
    // loop above and the hardware-gated pair below.
    IBMJCE.registerService42(ibmJce, new ProviderService(provider, strings[298], strings[854], strings[119], null));
    
    IBMJCE.registerService43(ibmJce, new ProviderService(provider, strings[1082], strings[1137], strings[506], null));
    
    // Reset so that registerService44, if added, is built with no alias array.
    aliases = null;
    // Inverted check: this service is added only when hardware does not support the pair
    // strings[98] and strings[1162]. With hardware support, nothing is registered in its place
    // here.
    if (!AbstractBlockCipher.isSupportedByHardware(strings[98], strings[1162])) {
      IBMJCE.registerService44(ibmJce, new ProviderService(provider, strings[267], strings[296], strings[483], aliases));
    }
    aliases = new String[] { strings[857] };
    // Follows the same inverted rule as the call above, with its own string pair, so
    // registerService44 and registerService45 may both, either or neither be added. The
    // one-element alias array is built before the check in every case.
    if (!AbstractBlockCipher.isSupportedByHardware(strings[835], strings[834])) {
      IBMJCE.registerService45(ibmJce, new ProviderService(provider, strings[1096], strings[704], strings[77], aliases));
    }
    // A twelve-element fixed alias list for registerService46, the last registration before the
    // third suffix loop.
    aliases = new String[] { strings[160], strings[1230], strings[1248], strings[80], strings[815], strings[350], strings[1126], strings[1108], strings[213], strings[204], strings[543], strings[987] };
    
    IBMJCE.registerService46(ibmJce, new ProviderService(provider, strings[934], strings[580], strings[20], aliases));
    
    // Iterates getSecondarySuffixes a second time, fetching the list again. Each iteration
    // registers exactly one service, so each secondary suffix yields one service in the earlier
    // loop and one here, with the class name decided by its own hardware check on strings[602].
    for (String suffix : IBMJCE.getSecondarySuffixes())
    {
      String hwEnablementClassName = strings[1001];
      if (AbstractBlockCipher.isSupportedByHardware(strings[602], suffix)) {
        hwEnablementClassName = strings[712];
      }
      aliases = null;
      // Same special-case pattern as before, but against a different fixed suffix, strings[631].
      // Neither branch carries aliases; only the matching suffix gets the one-entry map and the
      // fixed second argument strings[17].
      if (suffix.equalsIgnoreCase(strings[631]))
      {
        HashMap hashMap = new HashMap(1);
        hashMap.put(strings[795], strings[173]);
        IBMJCE.registerService47(ibmJce, new ProviderService(provider, strings[646], strings[17], hwEnablementClassName, aliases, hashMap));
      }
      else
      {
        // A non-matching suffix is registered under strings[339] with the suffix appended, and
        // with the class name chosen for that suffix at the top of the iteration.
        IBMJCE.registerService48(ibmJce, new ProviderService(provider, strings[261], strings[339] + suffix, hwEnablementClassName, aliases));
      }
    }
    // Fixed registrations resume here. Each one either builds a new alias array just before its
    // call or passes a literal null.
    aliases = new String[] { strings[1059], strings[876] };
    
    IBMJCE.registerService49(ibmJce, new ProviderService(provider, strings[32], strings[577], strings[1235], aliases));
    
    aliases = new String[] { strings[775], strings[539] };
    
    IBMJCE.registerService50(ibmJce, new ProviderService(provider, strings[402], strings[439], strings[44], aliases));
    
    IBMJCE.registerService51(ibmJce, new ProviderService(provider, strings[130], strings[980], strings[25], null));
    
    aliases = new String[] { strings[911], strings[882] };
    
    IBMJCE.registerService52(ibmJce, new ProviderService(provider, strings[164], strings[510], strings[790], aliases));
    
    aliases = new String[] { strings[1013], strings[268] };
    
    IBMJCE.registerService53(ibmJce, new ProviderService(provider, strings[1146], strings[81], strings[112], aliases));
    
    IBMJCE.registerService54(ibmJce, new ProviderService(provider, strings[750], strings[1236], strings[752], null));
    
    // Two multi-alias services in a row: four aliases for registerService55, then eight for
    // registerService56.
    aliases = new String[] { strings[366], strings[741], strings[65], strings[893] };
    
    IBMJCE.registerService55(ibmJce, new ProviderService(provider, strings[269], strings[151], strings[513], aliases));
    
    aliases = new String[] { strings[391], strings[1151], strings[865], strings[150], strings[205], strings[58], strings[45], strings[662] };
    
    IBMJCE.registerService56(ibmJce, new ProviderService(provider, strings[75], strings[659], strings[880], aliases));
    
    aliases = new String[] { strings[901], strings[162], strings[421], strings[1101] };
    
    IBMJCE.registerService57(ibmJce, new ProviderService(provider, strings[713], strings[748], strings[186], aliases));
    
    // Each of the next ten registrations, registerService58 to registerService67, carries a
    // one-element alias array, built anew for each call.
    aliases = new String[] { strings[996] };
    
    IBMJCE.registerService58(ibmJce, new ProviderService(provider, strings[552], strings[1088], strings[101], aliases));
    
    aliases = new String[] { strings[853] };
    
    IBMJCE.registerService59(ibmJce, new ProviderService(provider, strings[536], strings[165], strings[1104], aliases));
    
    aliases = new String[] { strings[932] };
    
    IBMJCE.registerService60(ibmJce, new ProviderService(provider, strings[1231], strings[41], strings[738], aliases));
    
    aliases = new String[] { strings[1217] };
    
    IBMJCE.registerService61(ibmJce, new ProviderService(provider, strings[1232], strings[869], strings[695], aliases));
    
    aliases = new String[] { strings[211] };
    
    IBMJCE.registerService62(ibmJce, new ProviderService(provider, strings[161], strings[1216], strings[360], aliases));
    
    aliases = new String[] { strings[479] };
    
    IBMJCE.registerService63(ibmJce, new ProviderService(provider, strings[30], strings[1250], strings[925], aliases));
    
    aliases = new String[] { strings[632] };
    
    IBMJCE.registerService64(ibmJce, new ProviderService(provider, strings[275], strings[4], strings[670], aliases));
    
    aliases = new String[] { strings[1256] };
    
    IBMJCE.registerService65(ibmJce, new ProviderService(provider, strings[526], strings[117], strings[935], aliases));
    
    aliases = new String[] { strings[910] };
    
    IBMJCE.registerService66(ibmJce, new ProviderService(provider, strings[396], strings[1063], strings[968], aliases));
    
    aliases = new String[] { strings[729] };
    
    IBMJCE.registerService67(ibmJce, new ProviderService(provider, strings[651], strings[907], strings[361], aliases));
    
    IBMJCE.registerService68(ibmJce, new ProviderService(provider, strings[1172], strings[1186], strings[364], null));
    
    aliases = new String[] { strings[1061] };
    
    IBMJCE.registerService69(ibmJce, new ProviderService(provider, strings[618], strings[708], strings[1140], aliases));
    
    aliases = new String[] { strings[1213], strings[889] };
    
    IBMJCE.registerService70(ibmJce, new ProviderService(provider, strings[419], strings[494], strings[492], aliases));
    
    // A run of five registrations, registerService71 to registerService75, each with a literal
    // null alias array.
    IBMJCE.registerService71(ibmJce, new ProviderService(provider, strings[859], strings[664], strings[297], null));
    
    IBMJCE.registerService72(ibmJce, new ProviderService(provider, strings[279], strings[109], strings[425], null));
    
    IBMJCE.registerService73(ibmJce, new ProviderService(provider, strings[426], strings[1238], strings[1083], null));
    
    IBMJCE.registerService74(ibmJce, new ProviderService(provider, strings[589], strings[723], strings[1043], null));
    
    IBMJCE.registerService75(ibmJce, new ProviderService(provider, strings[585], strings[900], strings[55], null));
    
    aliases = new String[] { strings[61], strings[863], strings[1180], strings[132], strings[277] };
    
    IBMJCE.registerService76(ibmJce, new ProviderService(provider, strings[191], strings[475], strings[256], aliases));
    
    aliases = new String[] { strings[1100], strings[1112], strings[3], strings[997], strings[598] };
    
    IBMJCE.registerService77(ibmJce, new ProviderService(provider, strings[1122], strings[743], strings[1222], aliases));
    
    aliases = new String[] { strings[51], strings[773], strings[120], strings[93], strings[1028] };
    
    IBMJCE.registerService78(ibmJce, new ProviderService(provider, strings[671], strings[12], strings[749], aliases));
    
    aliases = new String[] { strings[802], strings[78], strings[218], strings[1200], strings[283] };
    
    IBMJCE.registerService79(ibmJce, new ProviderService(provider, strings[581], strings[866], strings[1175], aliases));
    
    // A ten-element alias list, followed by an eleven-element list for the next service; all are
    // fixed strings with no suffix.
    aliases = new String[] { strings[36], strings[1123], strings[1117], strings[1019], strings[288], strings[1259], strings[345], strings[147], strings[461], strings[434] };
    
    IBMJCE.registerService80(ibmJce, new ProviderService(provider, strings[1066], strings[210], strings[1092], aliases));
    
    aliases = new String[] { strings[1098], strings[31], strings[9], strings[68], strings[26], strings[50], strings[753], strings[991], strings[701], strings[351], strings[489] };
    
    IBMJCE.registerService81(ibmJce, new ProviderService(provider, strings[1155], strings[550], strings[290], aliases));
    
    aliases = new String[] { strings[562], strings[21] };
    
    IBMJCE.registerService82(ibmJce, new ProviderService(provider, strings[1187], strings[912], strings[337], aliases));
    
    aliases = new String[] { strings[921], strings[816] };
    
    IBMJCE.registerService83(ibmJce, new ProviderService(provider, strings[556], strings[27], strings[960], aliases));
    
    aliases = new String[] { strings[924] };
    
    IBMJCE.registerService84(ibmJce, new ProviderService(provider, strings[522], strings[545], strings[1190], aliases));
    
    aliases = new String[] { strings[1133], strings[830], strings[922], strings[686], strings[207] };
    
    IBMJCE.registerService85(ibmJce, new ProviderService(provider, strings[999], strings[986], strings[6], aliases));
    
    aliases = new String[] { strings[1115], strings[619], strings[125], strings[180], strings[1262] };
    
    IBMJCE.registerService86(ibmJce, new ProviderService(provider, strings[1055], strings[676], strings[610], aliases));
    
    aliases = new String[] { strings[759], strings[1131], strings[84], strings[634], strings[217] };
    
    IBMJCE.registerService87(ibmJce, new ProviderService(provider, strings[375], strings[113], strings[867], aliases));
    
    aliases = new String[] { strings[533], strings[1134], strings[152], strings[176], strings[1168] };
    
    IBMJCE.registerService88(ibmJce, new ProviderService(provider, strings[464], strings[1214], strings[951], aliases));
    
    aliases = new String[] { strings[920], strings[606], strings[573], strings[242], strings[511] };
    
    IBMJCE.registerService89(ibmJce, new ProviderService(provider, strings[393], strings[566], strings[623], aliases));
    
    // The alias array assigned right after this is the one registerService90 receives.
    aliases = null;
    aliases = new String[] { strings[1219] };
    
    IBMJCE.registerService90(ibmJce, new ProviderService(provider, strings[612], strings[691], strings[472], aliases));
    
    aliases = new String[] { strings[696] };
    
    IBMJCE.registerService91(ibmJce, new ProviderService(provider, strings[740], strings[1113], strings[570], aliases));
    
    aliases = new String[] { strings[230] };
    
    IBMJCE.registerService92(ibmJce, new ProviderService(provider, strings[306], strings[422], strings[1165], aliases));
    
    aliases = new String[] { strings[1204] };
    
    IBMJCE.registerService93(ibmJce, new ProviderService(provider, strings[1074], strings[1037], strings[127], aliases));
    
    aliases = new String[] { strings[822], strings[756], strings[998] };
    
    IBMJCE.registerService94(ibmJce, new ProviderService(provider, strings[373], strings[435], strings[1046], aliases));
    
    aliases = new String[] { strings[837] };
    
    IBMJCE.registerService95(ibmJce, new ProviderService(provider, strings[1179], strings[56], strings[219], aliases));
    
    aliases = new String[] { strings[1105] };
    
    IBMJCE.registerService96(ibmJce, new ProviderService(provider, strings[154], strings[362], strings[153], aliases));
    
    aliases = new String[] { strings[309] };
    
    IBMJCE.registerService97(ibmJce, new ProviderService(provider, strings[282], strings[260], strings[717], aliases));
    
    // Two registrations without aliases interrupt the alias-carrying sequence.
    IBMJCE.registerService98(ibmJce, new ProviderService(provider, strings[746], strings[820], strings[809], null));
    
    IBMJCE.registerService99(ibmJce, new ProviderService(provider, strings[978], strings[1068], strings[982], null));
    
    aliases = new String[] { strings[438] };
    
    IBMJCE.registerService100(ibmJce, new ProviderService(provider, strings[310], strings[1023], strings[377], aliases));
    
    aliases = new String[] { strings[1002], strings[970], strings[1177] };
    
    IBMJCE.registerService101(ibmJce, new ProviderService(provider, strings[843], strings[214], strings[383], aliases));
    
    aliases = new String[] { strings[515], strings[547], strings[1009], strings[1171] };
    
    IBMJCE.registerService102(ibmJce, new ProviderService(provider, strings[512], strings[187], strings[209], aliases));
    
    aliases = new String[] { strings[1067], strings[572], strings[715] };
    
    IBMJCE.registerService103(ibmJce, new ProviderService(provider, strings[1110], strings[341], strings[890], aliases));
    
    aliases = new String[] { strings[745], strings[403] };
    
    IBMJCE.registerService104(ibmJce, new ProviderService(provider, strings[420], strings[302], strings[449], aliases));
    
    aliases = new String[] { strings[76], strings[988], strings[1159], strings[813], strings[1251] };
    
    IBMJCE.registerService105(ibmJce, new ProviderService(provider, strings[942], strings[235], strings[620], aliases));
    
    // Seven consecutive registrations, registerService106 to registerService112, each with a
    // literal null alias array.
    IBMJCE.registerService106(ibmJce, new ProviderService(provider, strings[1021], strings[855], strings[321], null));
    
    IBMJCE.registerService107(ibmJce, new ProviderService(provider, strings[849], strings[114], strings[732], null));
    
    IBMJCE.registerService108(ibmJce, new ProviderService(provider, strings[1148], strings[684], strings[189], null));
    
    IBMJCE.registerService109(ibmJce, new ProviderService(provider, strings[613], strings[595], strings[1075], null));
    
    IBMJCE.registerService110(ibmJce, new ProviderService(provider, strings[641], strings[1103], strings[190], null));
    
    IBMJCE.registerService111(ibmJce, new ProviderService(provider, strings[517], strings[371], strings[265], null));
    
    IBMJCE.registerService112(ibmJce, new ProviderService(provider, strings[524], strings[291], strings[652], null));
    // Digest services use the hardware class when the hardware supports the algorithm
    aliases = new String[] { strings[894], strings[62], strings[687], strings[989] };
    
    // Starts from strings[194] and switches to strings[516] only when AbstractFullHardwareSHA
    // reports support for strings[49]. The six blocks that follow repeat this with their own three
    // strings, so each of the seven services picks its class independently.
    className = strings[194];
    if (AbstractFullHardwareSHA.isSupportedByHardware(strings[49])) {
      className = strings[516];
    }
    // className is reassigned at the top of each block, so a hardware choice made for one service
    // never carries over into the next.
    IBMJCE.registerService113(ibmJce, new ProviderService(provider, strings[771], strings[496], className, aliases));
    aliases = new String[] { strings[447], strings[541], strings[229] };
    
    className = strings[666];
    if (AbstractFullHardwareSHA.isSupportedByHardware(strings[561])) {
      className = strings[60];
    }
    IBMJCE.registerService114(ibmJce, new ProviderService(provider, strings[46], strings[709], className, aliases));
    // Five aliases here and five in the next two blocks, versus three or four in the others; alias
    // counts in these seven blocks do not depend on the hardware result.
    aliases = new String[] { strings[166], strings[674], strings[1010], strings[273], strings[220] };
    
    className = strings[689];
    if (AbstractFullHardwareSHA.isSupportedByHardware(strings[823])) {
      className = strings[59];
    }
    IBMJCE.registerService115(ibmJce, new ProviderService(provider, strings[466], strings[672], className, aliases));
    aliases = new String[] { strings[731], strings[22], strings[478], strings[946], strings[725] };
    
    className = strings[357];
    if (AbstractFullHardwareSHA.isSupportedByHardware(strings[35])) {
      className = strings[549];
    }
    IBMJCE.registerService116(ibmJce, new ProviderService(provider, strings[644], strings[278], className, aliases));
    aliases = new String[] { strings[812], strings[163], strings[258], strings[787], strings[814] };
    
    className = strings[908];
    if (AbstractFullHardwareSHA.isSupportedByHardware(strings[311])) {
      className = strings[1091];
    }
    IBMJCE.registerService117(ibmJce, new ProviderService(provider, strings[384], strings[1169], className, aliases));
    aliases = new String[] { strings[985], strings[531], strings[313] };
    
    className = strings[131];
    if (AbstractFullHardwareSHA.isSupportedByHardware(strings[171])) {
      className = strings[887];
    }
    IBMJCE.registerService118(ibmJce, new ProviderService(provider, strings[376], strings[656], className, aliases));
    aliases = new String[] { strings[757], strings[42], strings[452] };
    
    className = strings[518];
    if (AbstractFullHardwareSHA.isSupportedByHardware(strings[368])) {
      className = strings[468];
    }
    // Last hardware-dependent registration. The rest of run uses fixed class names from strings,
    // and the only condition left is extended at the very end.
    IBMJCE.registerService119(ibmJce, new ProviderService(provider, strings[1244], strings[1166], className, aliases));
    
    IBMJCE.registerService120(ibmJce, new ProviderService(provider, strings[754], strings[1056], strings[665], null));
    
    IBMJCE.registerService121(ibmJce, new ProviderService(provider, strings[23], strings[497], strings[327], null));
    
    aliases = new String[] { strings[774], strings[782], strings[57] };
    
    IBMJCE.registerService122(ibmJce, new ProviderService(provider, strings[239], strings[136], strings[201], aliases));
    
    IBMJCE.registerService123(ibmJce, new ProviderService(provider, strings[332], strings[253], strings[271], null));
    
    IBMJCE.registerService124(ibmJce, new ProviderService(provider, strings[590], strings[586], strings[657], null));
    
    aliases = new String[] { strings[873] };
    
    IBMJCE.registerService125(ibmJce, new ProviderService(provider, strings[675], strings[92], strings[363], aliases));
    
    aliases = new String[] { strings[73], strings[772], strings[300] };
    
    IBMJCE.registerService126(ibmJce, new ProviderService(provider, strings[7], strings[604], strings[346], aliases));
    
    IBMJCE.registerService127(ibmJce, new ProviderService(provider, strings[244], strings[192], strings[553], null));
    
    IBMJCE.registerService128(ibmJce, new ProviderService(provider, strings[270], strings[846], strings[1156], null));
    
    aliases = new String[] { strings[246], strings[70] };
    
    IBMJCE.registerService129(ibmJce, new ProviderService(provider, strings[626], strings[224], strings[821], aliases));
    
    aliases = new String[] { strings[285], strings[739], strings[1064] };
    
    IBMJCE.registerService130(ibmJce, new ProviderService(provider, strings[1129], strings[501], strings[11], aliases));
    
    aliases = new String[] { strings[281], strings[454], strings[481], strings[779] };
    
    IBMJCE.registerService131(ibmJce, new ProviderService(provider, strings[650], strings[308], strings[878], aliases));
    
    aliases = new String[] { strings[280], strings[90], strings[34] };
    
    IBMJCE.registerService132(ibmJce, new ProviderService(provider, strings[128], strings[257], strings[216], aliases));
    
    aliases = new String[] { strings[469] };
    
    IBMJCE.registerService133(ibmJce, new ProviderService(provider, strings[683], strings[54], strings[730], aliases));
    
    IBMJCE.registerService134(ibmJce, new ProviderService(provider, strings[476], strings[328], strings[445], null));
    
    IBMJCE.registerService135(ibmJce, new ProviderService(provider, strings[950], strings[320], strings[314], null));
    
    IBMJCE.registerService136(ibmJce, new ProviderService(provider, strings[116], strings[289], strings[1114], null));
    
    IBMJCE.registerService137(ibmJce, new ProviderService(provider, strings[838], strings[992], strings[379], null));
    
    aliases = new String[] { strings[945], strings[1024] };
    
    IBMJCE.registerService138(ibmJce, new ProviderService(provider, strings[927], strings[1128], strings[91], aliases));
    
    IBMJCE.registerService139(ibmJce, new ProviderService(provider, strings[295], strings[1089], strings[1031], null));
    
    IBMJCE.registerService140(ibmJce, new ProviderService(provider, strings[233], strings[826], strings[236], null));
    
    aliases = new String[] { strings[767], strings[397] };
    
    IBMJCE.registerService141(ibmJce, new ProviderService(provider, strings[1237], strings[952], strings[1065], aliases));
    
    aliases = new String[] { strings[953], strings[1202] };
    
    IBMJCE.registerService142(ibmJce, new ProviderService(provider, strings[369], strings[825], strings[1078], aliases));
    
    aliases = new String[] { strings[1176], strings[627] };
    
    IBMJCE.registerService143(ibmJce, new ProviderService(provider, strings[768], strings[660], strings[245], aliases));
    
    // An eight-element fixed alias list; an eleven-element list follows two registrations later,
    // at registerService150.
    aliases = new String[] { strings[649], strings[456], strings[394], strings[1255], strings[178], strings[276], strings[914], strings[582] };
    
    IBMJCE.registerService144(ibmJce, new ProviderService(provider, strings[688], strings[1157], strings[678], aliases));
    
    aliases = new String[] { strings[47], strings[231], strings[206] };
    
    IBMJCE.registerService145(ibmJce, new ProviderService(provider, strings[429], strings[1119], strings[827], aliases));
    
    aliases = new String[] { strings[1000], strings[624], strings[583] };
    
    IBMJCE.registerService146(ibmJce, new ProviderService(provider, strings[1195], strings[584], strings[817], aliases));
    
    aliases = new String[] { strings[736], strings[868], strings[148] };
    
    IBMJCE.registerService147(ibmJce, new ProviderService(provider, strings[262], strings[156], strings[240], aliases));
    
    aliases = new String[] { strings[358], strings[596], strings[1239] };
    
    IBMJCE.registerService148(ibmJce, new ProviderService(provider, strings[352], strings[1042], strings[1141], aliases));
    
    aliases = new String[] { strings[37], strings[487], strings[899], strings[906], strings[891], strings[1132], strings[1173], strings[755] };
    
    IBMJCE.registerService149(ibmJce, new ProviderService(provider, strings[565], strings[505], strings[14], aliases));
    
    aliases = new String[] { strings[338], strings[1003], strings[436], strings[614], strings[1234], strings[995], strings[966], strings[993], strings[789], strings[563], strings[1183] };
    
    IBMJCE.registerService150(ibmJce, new ProviderService(provider, strings[133], strings[462], strings[1095], aliases));
    
    IBMJCE.registerService151(ibmJce, new ProviderService(provider, strings[174], strings[653], strings[719], null));
    
    aliases = null;
    aliases = new String[] { strings[611], strings[18] };
    
    IBMJCE.registerService152(ibmJce, new ProviderService(provider, strings[798], strings[971], strings[642], aliases));
    
    // Ten registrations in a row, registerService153 to registerService162, each with a
    // one-element alias array built just before its call.
    aliases = new String[] { strings[493] };
    
    IBMJCE.registerService153(ibmJce, new ProviderService(provider, strings[315], strings[786], strings[100], aliases));
    
    aliases = new String[] { strings[930] };
    
    IBMJCE.registerService154(ibmJce, new ProviderService(provider, strings[831], strings[727], strings[1152], aliases));
    
    aliases = new String[] { strings[591] };
    
    IBMJCE.registerService155(ibmJce, new ProviderService(provider, strings[734], strings[1107], strings[765], aliases));
    
    aliases = new String[] { strings[1125] };
    
    IBMJCE.registerService156(ibmJce, new ProviderService(provider, strings[737], strings[1008], strings[872], aliases));
    
    aliases = new String[] { strings[724] };
    
    IBMJCE.registerService157(ibmJce, new ProviderService(provider, strings[707], strings[600], strings[728], aliases));
    
    aliases = new String[] { strings[714] };
    
    IBMJCE.registerService158(ibmJce, new ProviderService(provider, strings[208], strings[1017], strings[1047], aliases));
    
    aliases = new String[] { strings[331] };
    
    IBMJCE.registerService159(ibmJce, new ProviderService(provider, strings[124], strings[780], strings[1076], aliases));
    
    aliases = new String[] { strings[534] };
    
    IBMJCE.registerService160(ibmJce, new ProviderService(provider, strings[605], strings[502], strings[897], aliases));
    
    aliases = new String[] { strings[710] };
    
    IBMJCE.registerService161(ibmJce, new ProviderService(provider, strings[287], strings[832], strings[79], aliases));
    
    aliases = new String[] { strings[1142] };
    
    IBMJCE.registerService162(ibmJce, new ProviderService(provider, strings[879], strings[386], strings[751], aliases));
    
    // A three-element alias list ends the single-alias run; three registrations with literal null
    // aliases follow.
    aliases = new String[] { strings[299], strings[803], strings[145] };
    
    IBMJCE.registerService163(ibmJce, new ProviderService(provider, strings[470], strings[405], strings[760], aliases));
    
    IBMJCE.registerService164(ibmJce, new ProviderService(provider, strings[875], strings[344], strings[965], null));
    
    IBMJCE.registerService165(ibmJce, new ProviderService(provider, strings[13], strings[1194], strings[322], null));
    
    IBMJCE.registerService166(ibmJce, new ProviderService(provider, strings[537], strings[1053], strings[243], null));
    
    aliases = new String[] { strings[316], strings[222], strings[1220], strings[1191], strings[388] };
    
    IBMJCE.registerService167(ibmJce, new ProviderService(provider, strings[1218], strings[195], strings[398], aliases));
    
    aliases = new String[] { strings[69], strings[961], strings[758] };
    
    IBMJCE.registerService168(ibmJce, new ProviderService(provider, strings[227], strings[458], strings[648], aliases));
    
    aliases = new String[] { strings[1058], strings[123], strings[972], strings[1199], strings[571] };
    
    IBMJCE.registerService169(ibmJce, new ProviderService(provider, strings[134], strings[663], strings[431], aliases));
    
    aliases = new String[] { strings[733], strings[249], strings[1182] };
    
    IBMJCE.registerService170(ibmJce, new ProviderService(provider, strings[967], strings[457], strings[593], aliases));
    
    aliases = new String[] { strings[99], strings[1007], strings[1040], strings[808], strings[304], strings[232] };
    
    IBMJCE.registerService171(ibmJce, new ProviderService(provider, strings[917], strings[1243], strings[1184], aliases));
    
    aliases = new String[] { strings[1016], strings[234], strings[53], strings[1206], strings[915] };
    
    IBMJCE.registerService172(ibmJce, new ProviderService(provider, strings[679], strings[685], strings[1127], aliases));
    
    aliases = new String[] { strings[984], strings[94] };
    
    IBMJCE.registerService173(ibmJce, new ProviderService(provider, strings[473], strings[389], strings[1109], aliases));
    
    IBMJCE.registerService174(ibmJce, new ProviderService(provider, strings[1099], strings[1153], strings[860], null));
    
    aliases = new String[] { strings[1263], strings[284] };
    
    IBMJCE.registerService175(ibmJce, new ProviderService(provider, strings[1035], strings[437], strings[196], aliases));
    
    IBMJCE.registerService176(ibmJce, new ProviderService(provider, strings[811], strings[888], strings[474], null));
    
    IBMJCE.registerService177(ibmJce, new ProviderService(provider, strings[841], strings[89], strings[1246], null));
    
    aliases = new String[] { strings[1045], strings[548] };
    
    IBMJCE.registerService178(ibmJce, new ProviderService(provider, strings[1077], strings[488], strings[529], aliases));
    
    aliases = new String[] { strings[523], strings[170], strings[848], strings[503], strings[28], strings[87], strings[1138], strings[1241] };
    
    IBMJCE.registerService179(ibmJce, new ProviderService(provider, strings[735], strings[199], strings[408], aliases));
    
    // Four consecutive registrations, registerService180 to registerService183, without alias
    // arrays.
    IBMJCE.registerService180(ibmJce, new ProviderService(provider, strings[874], strings[432], strings[962], null));
    
    IBMJCE.registerService181(ibmJce, new ProviderService(provider, strings[680], strings[248], strings[102], null));
    
    IBMJCE.registerService182(ibmJce, new ProviderService(provider, strings[443], strings[601], strings[202], null));
    
    IBMJCE.registerService183(ibmJce, new ProviderService(provider, strings[850], strings[0], strings[622], null));
    
    aliases = new String[] { strings[677], strings[409], strings[587], strings[354], strings[658] };
    
    IBMJCE.registerService184(ibmJce, new ProviderService(provider, strings[10], strings[343], strings[263], aliases));
    
    aliases = new String[] { strings[221], strings[621], strings[441] };
    
    IBMJCE.registerService185(ibmJce, new ProviderService(provider, strings[427], strings[1205], strings[551], aliases));
    
    aliases = new String[] { strings[121], strings[82], strings[637] };
    
    IBMJCE.registerService186(ibmJce, new ProviderService(provider, strings[110], strings[847], strings[223], aliases));
    
    aliases = new String[] { strings[885], strings[766], strings[400] };
    
    IBMJCE.registerService187(ibmJce, new ProviderService(provider, strings[1050], strings[931], strings[1118], aliases));
    
    aliases = new String[] { strings[1052], strings[842], strings[690], strings[698], strings[1143], strings[1004], strings[607], strings[615] };
    
    IBMJCE.registerService188(ibmJce, new ProviderService(provider, strings[104], strings[241], strings[564], aliases));
    
    // An eleven-element fixed alias list for registerService189, following an eight-element list
    // for registerService188.
    aliases = new String[] { strings[692], strings[904], strings[1261], strings[507], strings[824], strings[424], strings[898], strings[937], strings[975], strings[833], strings[1207] };
    
    IBMJCE.registerService189(ibmJce, new ProviderService(provider, strings[805], strings[255], strings[519], aliases));
    
    aliases = new String[] { strings[250], strings[440] };
    
    IBMJCE.registerService190(ibmJce, new ProviderService(provider, strings[954], strings[1026], strings[781], aliases));
    
    aliases = new String[] { strings[1130], strings[554] };
    
    IBMJCE.registerService191(ibmJce, new ProviderService(provider, strings[1022], strings[1150], strings[1069], aliases));
    
    IBMJCE.registerService192(ibmJce, new ProviderService(provider, strings[1027], strings[66], strings[645], null));
    
    IBMJCE.registerService193(ibmJce, new ProviderService(provider, strings[903], strings[459], strings[122], null));
    
    aliases = new String[] { strings[179], strings[608] };
    
    IBMJCE.registerService194(ibmJce, new ProviderService(provider, strings[1051], strings[1196], strings[105], aliases));
    
    // Another run of ten one-alias registrations, registerService195 to registerService204.
    aliases = new String[] { strings[555] };
    
    IBMJCE.registerService195(ibmJce, new ProviderService(provider, strings[1223], strings[702], strings[1188], aliases));
    
    aliases = new String[] { strings[480] };
    
    IBMJCE.registerService196(ibmJce, new ProviderService(provider, strings[1167], strings[115], strings[52], aliases));
    
    aliases = new String[] { strings[892] };
    
    IBMJCE.registerService197(ibmJce, new ProviderService(provider, strings[527], strings[96], strings[761], aliases));
    
    aliases = new String[] { strings[1032] };
    
    IBMJCE.registerService198(ibmJce, new ProviderService(provider, strings[769], strings[1163], strings[1240], aliases));
    
    aliases = new String[] { strings[158] };
    
    IBMJCE.registerService199(ibmJce, new ProviderService(provider, strings[905], strings[862], strings[149], aliases));
    
    aliases = new String[] { strings[1090] };
    
    IBMJCE.registerService200(ibmJce, new ProviderService(provider, strings[568], strings[318], strings[140], aliases));
    
    aliases = new String[] { strings[2] };
    
    IBMJCE.registerService201(ibmJce, new ProviderService(provider, strings[964], strings[616], strings[799], aliases));
    
    aliases = new String[] { strings[185] };
    
    IBMJCE.registerService202(ibmJce, new ProviderService(provider, strings[530], strings[902], strings[807], aliases));
    
    aliases = new String[] { strings[491] };
    
    IBMJCE.registerService203(ibmJce, new ProviderService(provider, strings[668], strings[482], strings[448], aliases));
    
    aliases = new String[] { strings[933] };
    
    IBMJCE.registerService204(ibmJce, new ProviderService(provider, strings[106], strings[726], strings[592], aliases));
    
    // Eight consecutive registrations, registerService205 to registerService212, with a literal
    // null alias array.
    IBMJCE.registerService205(ibmJce, new ProviderService(provider, strings[1192], strings[575], strings[1174], null));
    
    IBMJCE.registerService206(ibmJce, new ProviderService(provider, strings[1049], strings[722], strings[699], null));
    
    IBMJCE.registerService207(ibmJce, new ProviderService(provider, strings[969], strings[63], strings[981], null));
    
    IBMJCE.registerService208(ibmJce, new ProviderService(provider, strings[508], strings[24], strings[433], null));
    
    IBMJCE.registerService209(ibmJce, new ProviderService(provider, strings[1030], strings[67], strings[840], null));
    
    IBMJCE.registerService210(ibmJce, new ProviderService(provider, strings[520], strings[142], strings[460], null));
    
    IBMJCE.registerService211(ibmJce, new ProviderService(provider, strings[929], strings[576], strings[538], null));
    
    IBMJCE.registerService212(ibmJce, new ProviderService(provider, strings[793], strings[197], strings[574], null));
    
    // A five-element alias list; four more five-element lists follow for registerService219 to
    // registerService222.
    aliases = new String[] { strings[19], strings[38], strings[744], strings[579], strings[1221] };
    
    IBMJCE.registerService213(ibmJce, new ProviderService(provider, strings[655], strings[856], strings[1164], aliases));
    
    IBMJCE.registerService214(ibmJce, new ProviderService(provider, strings[1038], strings[390], strings[588], null));
    
    IBMJCE.registerService215(ibmJce, new ProviderService(provider, strings[1247], strings[1102], strings[215], null));
    
    aliases = new String[] { strings[1072] };
    
    IBMJCE.registerService216(ibmJce, new ProviderService(provider, strings[673], strings[272], strings[1249], aliases));
    
    aliases = new String[] { strings[228] };
    
    IBMJCE.registerService217(ibmJce, new ProviderService(provider, strings[818], strings[976], strings[544], aliases));
    
    aliases = new String[] { strings[1081], strings[557], strings[43], strings[540], strings[546] };
    
    IBMJCE.registerService218(ibmJce, new ProviderService(provider, strings[1210], strings[143], strings[146], aliases));
    
    aliases = new String[] { strings[293], strings[423], strings[959], strings[401], strings[977] };
    
    IBMJCE.registerService219(ibmJce, new ProviderService(provider, strings[829], strings[938], strings[639], aliases));
    
    aliases = new String[] { strings[139], strings[836], strings[1120], strings[629], strings[926] };
    
    IBMJCE.registerService220(ibmJce, new ProviderService(provider, strings[490], strings[378], strings[625], aliases));
    
    aliases = new String[] { strings[355], strings[1229], strings[603], strings[682], strings[797] };
    
    IBMJCE.registerService221(ibmJce, new ProviderService(provider, strings[851], strings[1062], strings[804], aliases));
    
    aliases = new String[] { strings[380], strings[141], strings[451], strings[325], strings[800] };
    
    IBMJCE.registerService222(ibmJce, new ProviderService(provider, strings[188], strings[883], strings[340], aliases));
    
    aliases = new String[] { strings[794], strings[247], strings[40] };
    
    IBMJCE.registerService223(ibmJce, new ProviderService(provider, strings[385], strings[103], strings[778], aliases));
    
    // Twelve consecutive registrations, registerService224 to registerService235, each with a
    // literal null alias array.
    IBMJCE.registerService224(ibmJce, new ProviderService(provider, strings[172], strings[939], strings[303], null));
    
    IBMJCE.registerService225(ibmJce, new ProviderService(provider, strings[1011], strings[182], strings[334], null));
    
    IBMJCE.registerService226(ibmJce, new ProviderService(provider, strings[83], strings[784], strings[974], null));
    
    IBMJCE.registerService227(ibmJce, new ProviderService(provider, strings[720], strings[387], strings[916], null));
    
    IBMJCE.registerService228(ibmJce, new ProviderService(provider, strings[137], strings[175], strings[254], null));
    
    IBMJCE.registerService229(ibmJce, new ProviderService(provider, strings[1193], strings[181], strings[193], null));
    
    IBMJCE.registerService230(ibmJce, new ProviderService(provider, strings[628], strings[486], strings[414], null));
    
    IBMJCE.registerService231(ibmJce, new ProviderService(provider, strings[167], strings[1203], strings[640], null));
    
    IBMJCE.registerService232(ibmJce, new ProviderService(provider, strings[777], strings[1257], strings[783], null));
    
    IBMJCE.registerService233(ibmJce, new ProviderService(provider, strings[498], strings[1080], strings[1252], null));
    
    IBMJCE.registerService234(ibmJce, new ProviderService(provider, strings[635], strings[444], strings[177], null));
    
    IBMJCE.registerService235(ibmJce, new ProviderService(provider, strings[168], strings[1025], strings[1211], null));
    
    // Three one-alias registrations, then one without aliases, then one more with a single alias.
    aliases = new String[] { strings[661] };
    
    IBMJCE.registerService236(ibmJce, new ProviderService(provider, strings[1070], strings[323], strings[791], aliases));
    
    aliases = new String[] { strings[259] };
    
    IBMJCE.registerService237(ibmJce, new ProviderService(provider, strings[485], strings[5], strings[374], aliases));
    
    aliases = new String[] { strings[108] };
    
    IBMJCE.registerService238(ibmJce, new ProviderService(provider, strings[1054], strings[404], strings[1226], aliases));
    
    IBMJCE.registerService239(ibmJce, new ProviderService(provider, strings[1048], strings[796], strings[654], null));
    
    aliases = new String[] { strings[1033] };
    
    IBMJCE.registerService240(ibmJce, new ProviderService(provider, strings[928], strings[1041], strings[157], aliases));
    
    // The final four unconditional registrations, each with no alias array.
    IBMJCE.registerService241(ibmJce, new ProviderService(provider, strings[286], strings[395], strings[1085], null));
    
    IBMJCE.registerService242(ibmJce, new ProviderService(provider, strings[940], strings[1181], strings[918], null));
    
    IBMJCE.registerService243(ibmJce, new ProviderService(provider, strings[39], strings[15], strings[430], null));
    
    IBMJCE.registerService244(ibmJce, new ProviderService(provider, strings[1093], strings[1111], strings[410], null));
    // extended adds registerService245 as the last registration of the full path, also with no
    // aliases. Without it, the sequence ends at registerService244.
    if (extended) {
      IBMJCE.registerService245(ibmJce, new ProviderService(provider, strings[85], strings[763], strings[353], null));
    }
    // Same null result as the fips path; the registrations made on ibmJce are the method's whole
    // effect.
    return null;
  }
}
