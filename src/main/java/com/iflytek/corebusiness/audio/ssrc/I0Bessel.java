/*
 * Approximates the order-zero modified Bessel function I0 with piecewise polynomials stored in
 * three constant tables, one per argument range. The static method value picks the range from |x|
 * and maps x to a local variable t. It then uses the integer part of t, or of x, to choose a block
 * of coefficients and evaluates that block by Horner's rule. The class keeps no mutable state, and
 * the tables are only read.
 */
package com.iflytek.corebusiness.audio.ssrc;

public class I0Bessel {

  //
  // Constants used to control computations/fits to the I0 function
  //
  private static final double largeArgCoeffs[] = { 2.5568678676452704e-15, 3.039395379230592e-14, 6.334375199109483e-13,
      1.504129801183301e-11, 4.4569436918556543e-10, 1.746393051427168e-08, 1.0059224011079853e-06,
      0.00010729838945088577, 0.05150322693642528, 5.252796399171156e-15, 7.202118481421006e-15,
      7.25614212299048e-13, 1.4823121466731044e-11, 4.4602670450376247e-10, 1.746360006178868e-08,
      1.0059226091322347e-06, 0.00010729838937545111, 0.0515032269364373, 1.336591735935807e-14,
      -1.2932643065888545e-13, 1.7450199447905602e-12, 1.041905120905698e-11, 4.580478819805983e-10,
      1.744240545007355e-08, 1.0059461453281293e-06, 0.00010729837434500161, 0.051503226940658446,
      5.3771611477352306e-14, -1.139619300641373e-12, 1.2858641335221653e-11, -5.980208600457006e-11,
      7.366689430592951e-10, 1.6731837150730355e-08, 1.0070831435812128e-06, 0.00010729733111203705,
      0.051503227360726295, 3.781949208485893e-14, -4.860049688858804e-13, 1.6898350504817224e-12,
      4.588462432752426e-11, 1.2521615963377513e-10, 1.895965843775473e-08, 1.0020716710561354e-06,
      0.00010730371198569276, 0.05150322383300231 };

  /**
   * Five blocks of 14 coefficients, highest power first, one block for each integer part 8 to 12
   * of x; the medium branch indexes them by (floor(x) - 8) * 14.
   */
  private static final double mediumArgCoeffs[] = { 6.785236714494553e-08, 4.6266061382821827e-07, 6.970313581235407e-06,
      7.663766346295323e-05, 0.0007911351522261269, 0.007340120473110381, 0.060677114958668836,
      0.43994941411651567, 2.742001709766175, 14.28966192174086, 59.82060964032071, 188.7899868119915,
      399.8731367825601, 427.5641157218048, 1.8042097874891098e-07, 1.2277164312044637e-06,
      1.8484393221474274e-05, 0.0002029399590009131, 0.0020918539850246208, 0.01937531565403395,
      0.15985869016767185, 1.1565260527420642, 7.189634122420607, 37.35477381194748, 155.8099316426627,
      489.5211371158541, 1030.9147225169565, 1093.5883545113747, 4.801730561318749e-07, 3.26131784391238e-06,
      4.907313750816616e-05, 0.0005380650667648759, 0.005538791829105187, 0.05122371748878655,
      0.42190298621367917, 3.0463625987357354, 18.895299447327734, 97.91518902945546, 407.13940115493494,
      1274.3088990480583, 2670.9883037012546, 2815.7166284662544, 1.2789926338424624e-06, 8.671826306760492e-06,
      0.0001304150882129993, 0.0014282247373727478, 0.014684070635768789, 0.13561403190404187, 1.1152592585977394,
      8.038708855946538, 49.76131889589548, 257.2684232313529, 1066.8543146269567, 3328.3874581009636,
      6948.858659812164, 7288.489339821248, 3.409350368197033e-06, 2.3079025203103375e-05, 0.00034691373283901833,
      0.0037949949772229084, 0.038974209677945605, 0.35949483804148785, 2.952287889353953, 21.246564609514287,
      131.28727387146174, 677.3810709329667, 2802.3724744545048, 8718.573142079826, 18141.348781638833,
      18948.925349296307 };

  /**
   * Five blocks of 13 coefficients, highest power first; the small branch picks the block from the
   * integer part of x*x/16, which is 0 to 4 for x below 8.5.
   */
  private static final double smallArgCoeffs[] = { 8.524682068201687e-11, 2.5966600546497407e-09, 7.968999456864018e-08,
      1.990671040966775e-06, 4.0312469446528e-05, 0.0006449987160622426, 0.007901234576193059,
      0.07111111110920705, 0.4444444444447249, 1.7777777777777533, 4.000000000000001, 4.0, 1.0,
      1.1520919130377196e-10, 2.2287613013610985e-09, 8.190395193069459e-08, 1.9821560631611546e-06,
      4.033546194091013e-05, 0.0006449533097443221, 0.007901301261146751, 0.07111103816087556, 0.444444503190627,
      1.777777743914645, 4.000000013233794, 3.9999999968569013, 1.0000000003426703, 1.547687078051524e-10,
      1.2685004214732975e-09, 9.277686185111423e-08, 1.9063070109379044e-06, 4.069800438991794e-05,
      0.0006437044724429807, 0.007904474945844498, 0.07110505241174936, 0.44445280640924756, 1.777769493443211,
      4.000005580882401, 3.9999977081165743, 1.000000433394932, 2.0675200625006794e-10, -6.168955470512568e-10,
      1.243676591540157e-07, 1.5830429403520612e-06, 4.2947227560776585e-05, 0.0006324986166507344,
      0.007945447284095393, 0.07099432778566186, 0.44467219586283, 1.7774588182255375, 4.000303898625272,
      3.9998233869142057, 1.0000472932961288, 2.747568479498271e-10, -3.899147207652133e-09,
      1.973017048397605e-07, 5.965153156196767e-07, 5.199297147474899e-05, 0.0005732733867543377,
      0.008229314383653041, 0.06999093485872804, 0.44726764292723986, 1.7726685170014087, 4.00629078637127,
      3.9952750700487845, 1.001635434665418 };

  /** Scale used for t in the large argument approximation. */
  private static final double LARGE_ARG = 60.0;
  /** Small and medium argument approximations are joined at MEDIUM_ARG + 0.5. */
  private static final double MEDIUM_ARG = 8;

  /**
   * Piecewise polynomial approximation of the modified Bessel function I0.
   */
  public static double value(double x) {
    // Only |x| is used, so value(-x) equals value(x); a NaN input fails every comparison and
    // reaches the large branch, where (int) NaN is 0 and the result is NaN.
    x = Math.abs(x);
    if (x < MEDIUM_ARG + 0.5) {
      // Small arg
      double t = x * x / 16.0;
      // t runs from 0 up to but excluding 72.25/16 = 4.515625, so its integer part is 0 to 4 and j
      // is one of 0, 13, 26, 39 or 52; for x = 6, t = 2.25 and j = 26.
      int j = ((int) t) * 13;

      // Horner evaluation of a degree-12 polynomial in t; at x = 0, t is 0 and only the constant
      // term smallArgCoeffs[12], which is 1.0, remains.
      return ((((((((((((smallArgCoeffs[j] * t + smallArgCoeffs[j + 1])
      * t + smallArgCoeffs[j + 2])
      * t + smallArgCoeffs[j + 3])
      * t + smallArgCoeffs[j + 4])
                    * t + smallArgCoeffs[j + 5])
                   * t + smallArgCoeffs[j + 6])
                  * t + smallArgCoeffs[j + 7])
                 * t + smallArgCoeffs[j + 8])
                * t + smallArgCoeffs[j + 9])
               * t + smallArgCoeffs[j + 10])
              * t + smallArgCoeffs[j + 11])
             * t + smallArgCoeffs[j + 12]);
    } else if (x < 12.5) {
      // Medium arg
      int ix = (int) x;
      // ix is 8 to 12 in this branch, so t is the fractional part in [0, 1), and it is at least
      // 0.5 when ix is 8 because the small branch already covers x below 8.5.
      double t = x - ix;
      // j steps by 14 for each unit of x: x = 10.25 gives ix = 10, t = 0.25 and j = 28, which is
      // the third block.
      int j = (ix - 8) * 14;

      // Degree-13 polynomial in the fractional part, again evaluated highest power first.
      return (((((((((((((mediumArgCoeffs[j] * t + mediumArgCoeffs[j + 1])
      * t + mediumArgCoeffs[j + 2])
      * t + mediumArgCoeffs[j + 3])
      * t + mediumArgCoeffs[j + 4])
                    * t + mediumArgCoeffs[j + 5])
                   * t + mediumArgCoeffs[j + 6])
                  * t + mediumArgCoeffs[j + 7])
                 * t + mediumArgCoeffs[j + 8])
                * t + mediumArgCoeffs[j + 9])
               * t + mediumArgCoeffs[j + 10])
              * t + mediumArgCoeffs[j + 11])
             * t + mediumArgCoeffs[j + 12])
            * t + mediumArgCoeffs[j + 13]);
    } else {
      // Large arg
      double t = LARGE_ARG / x;
      // For x of at least 12.5, t = 60/x lies in (0, 4.8], so j is 0, 9, 18, 27 or 36 into
      // largeArgCoeffs, which holds five blocks of 9; x = 20 gives t = 3 and j = 27, and x = 12.5
      // gives t = 4.8 and j = 36.
      int j = ((int) t) * 9;

      // A degree-8 polynomial in t is scaled by sqrt(60/x) and by e^x; Math.exp returns Infinity
      // once x passes about 709.78, and the result is then Infinity.
      return (((((((((largeArgCoeffs[j] * t + largeArgCoeffs[j + 1])
      * t + largeArgCoeffs[j + 2])
      * t + largeArgCoeffs[j + 3])
      * t + largeArgCoeffs[j + 4])
                    * t + largeArgCoeffs[j + 5])
                   * t + largeArgCoeffs[j + 6])
                  * t + largeArgCoeffs[j + 7])
                 * t + largeArgCoeffs[j + 8])
                * Math.sqrt(t)) * Math.exp(x);
    }
  }
}
