/*
 * Holds the constants for one set of color appearance viewing conditions and builds a DEFAULT set
 * in the static block. The block reads ViewFinder's white point, XYZ-to-RGB matrix and background
 * luminance. From them it derives the adapting luminance, per-channel adaptation factors, a
 * luminance-level factor, background-ratio terms and the white's achromatic response, then passes
 * all of these to the constructor, which only stores them.
 */
package unnamed;

public final class ViewingConditions {

    /**
     * Default viewing conditions.
     */
    public static final ViewingConditions DEFAULT;
    public final float aw;

    public final float n;

    public final float nbb;

    public final float ncb;

    public final float impact;

    public final float nc;

    public final float[] rgbD;

    public final float fl;

    public final float flRoot;

    public final float z;

    static {
        float[] whitePoint = ViewFinder.WHITE_POINT;
        float adaptingLuminance = (float) (ViewFinder.backgroundLuminance() * 63.66197723675813 / 100.0);
        float[][] matrix = ViewFinder.XYZ_TO_RGB;
        float rW = whitePoint[0] * matrix[0][0] + whitePoint[1] * matrix[0][1] + whitePoint[2] *
                matrix[0][2];
        float gW = whitePoint[0] * matrix[1][0] + whitePoint[1] * matrix[1][1] + whitePoint[2] *
                matrix[1][2];
        float bW = whitePoint[0] * matrix[2][0] + whitePoint[1] * matrix[2][1] + whitePoint[2] *
                matrix[2][2];
        // Degree of adaptation, clamped to [0, 1]
        float lRatio = (1.0F - (float) Math.exp(((-adaptingLuminance) - 42.0F) / 92.0F) * 0.2777778F) * 1.0F;
        if (lRatio > 1.0) {
            lRatio = 1.0F;
        } else if (lRatio < 0.0) {
            lRatio = 0.0F;
        }
        // Each factor blends full adaptation (100 over the white's channel response) with no
        // adaptation (1), weighted by lRatio; for example, lRatio 1 and rW 50 give 2, and lRatio 0
        // gives 1.
        float rD = 100.0F / rW * lRatio + 1.0F - lRatio;
        float gD = 100.0F / gW * lRatio + 1.0F - lRatio;
        float bD = 100.0F / bW * lRatio + 1.0F - lRatio;
        float[] rgbD = {rD, gD, bD};
        // k shrinks as luminance grows, so fl leans on the linear term k4 times luminance in low
        // light and on the cube-root term in bright light.
        float k = 1.0F / ((5.0F * adaptingLuminance) + 1.0F);
        float k4 = k * k * k * k;
        float k4F = 1.0F - k4;
        float fl =
                (0.1F * k4F * k4F * (float) Math.cbrt(adaptingLuminance * 5.0))
                        + (k4 * adaptingLuminance);
        // n is the background luminance relative to the white's Y; z and nbb both derive from n,
        // and ncb equals nbb.
        float n = ViewFinder.backgroundLuminance() / whitePoint[1];
        float z = (float) Math.sqrt(n) + 1.48F;
        float nbb = 0.725F / (float) Math.pow(n, 0.2);
        float ncb = nbb;
        float[] rgbAFactors =
                {
                        (float) Math.pow(rgbD[0] * fl * rW / 100.0, 0.42),
                        (float) Math.pow(rgbD[1] * fl * gW / 100.0, 0.42),
                        (float) Math.pow(rgbD[2] * fl * bW / 100.0, 0.42)
                };
        // Each channel passes the 0.42 power and then the compressive response 400x/(x+27.13). aw
        // weighs red twice, green once and blue by 0.05, all scaled by nbb.
        float[] rgbA =
                {
                        (400.0F * rgbAFactors[0]) / (rgbAFactors[0] + 27.13F),
                        (400.0F * rgbAFactors[1]) / (rgbAFactors[1] + 27.13F),
                        (400.0F * rgbAFactors[2]) / (rgbAFactors[2] + 27.13F)
                };
        float aw = ((2.0F * rgbA[0]) + rgbA[1] + (0.05F * rgbA[2])) * nbb;
        // Arguments follow the constructor order, so 0.69 is stored in impact and 1.0 in nc;
        // flRoot is fl raised to the power 0.25.
        DEFAULT = new ViewingConditions(
                n,
                aw,
                nbb,
                ncb,
                0.69F,
                1.0F,
                rgbD,
                fl,
                (float) Math.pow(fl, 0.25),
                z);
    }

    public ViewingConditions(
            float n,
            float aw,
            float nbb,
            float ncb,
            float c,
            float nc,
            float[] rgbD,
            float fl,
            float flRoot,
            float z) {
        super();
        this.n = n;
        this.aw = aw;
        this.nbb = nbb;
        this.ncb = ncb;
        this.impact = c;
        this.nc = nc;
        this.rgbD = rgbD;
        this.fl = fl;
        this.flRoot = flRoot;
        this.z = z;
    }
}
