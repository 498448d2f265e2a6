/*
 * Describes KT plans with unlimited calls and messages. setType maps an integer plan code to call,
 * message and data allowances on fields inherited from GeneticPlanAdapter, and toString turns the
 * same code back into a Korean display name. Codes are plain ints, so each constant here must stay
 * unique, since Java rejects duplicate case labels. 3G codes carry an extra trailing 3 and the
 * limited-allowance codes add 1000, which lets toString recover the shown number with / 10 or %
 * 1000.
 */
package kr.mirino.phoneusage.planadapter;

public class KT_UNLIMITED extends GeneticPlanAdapter {
    /**
     * Each 3G code is the displayed number with a trailing 3 appended; toString divides by 10, so
     * 673 shows as 67.
     */
    public static final int UNLIMITED_3G_67 = 673;
    public static final int UNLIMITED_3G_77 = 773;
    public static final int UNLIMITED_3G_97 = 973;
    public static final int UNLIMITED_3G_129 = 1293;

    public static final int UNLIMITED_LTE_67 = 67;
    public static final int UNLIMITED_LTE_77 = 77;
    public static final int UNLIMITED_LTE_79 = 79;
    public static final int UNLIMITED_LTE_97 = 97;
    public static final int UNLIMITED_3G_OLLEH_35 = 353;
    public static final int UNLIMITED_3G_OLLEH_45 = 453;
    public static final int UNLIMITED_3G_OLLEH_55 = 553;
    public static final int UNLIMITED_LTE_129 = 129;
    public static final int UNLIMITED_LTE_OLLEH_35 = 35;
    public static final int UNLIMITED_LTE_OLLEH_45 = 45;
    public static final int UNLIMITED_LTE_OLLEH_55 = 55;
    public static final int UNLIMITED_LTE_OLLEH_65 = 65;
    public static final int UNLIMITED_LTE_OLLEH_75 = 75;
    public static final int UNLIMITED_LTE_OLLEH_85 = 85;
    public static final int UNLIMITED_LTE_OLLEH_100 = 100;
    public static final int UNLIMITED_LTE_OLLEH_125 = 125;

    // Limited call/message allowance, not unlimited
    public static final int SAFE_UNLIMITED_LTE_77 = 1077;
    public static final int SAFE_UNLIMITED_LTE_67 = 1067;

    private int price;

    /**
     * Leaves every allowance at its initial value until setType is called.
     */
    public KT_UNLIMITED() {

    }

    public KT_UNLIMITED(int planType) {
        setType(planType);
    }

    @Override
    public void setType(int planType) {
        this.type = planType;
        // call and message default to NO_LIMIT here so that only the two SAFE cases need to
        // override them; data is set only inside the switch, so an unknown code keeps whatever
        // data value the object held before.
        this.call = NO_LIMIT;
        this.message = NO_LIMIT;
        switch (type) {
            case UNLIMITED_3G_67:
                // Data amounts are written as multiples of 1024, e.g. 5 * 1024 = 5120.
                this.data = 5 * 1024;
                break;
            case UNLIMITED_3G_77:
                this.data = 9 * 1024;
                break;
            case UNLIMITED_3G_97:
                this.data = 17 * 1024;
                break;
            case UNLIMITED_LTE_67:
                this.data = 5 * 1024;
                break;
            case UNLIMITED_LTE_77:
                this.data = 9 * 1024;
                break;
            case UNLIMITED_LTE_79:
                this.data = 10 * 1024;
                break;
            case UNLIMITED_LTE_97:
                this.data = 17 * 1024;
                break;
            case UNLIMITED_LTE_OLLEH_35:
                this.data = 750;
                break;
            case UNLIMITED_LTE_OLLEH_45:
                // The cast truncates toward zero, but 1.5 * 1024 is exactly 1536 and 2.5 * 1024 is
                // 2560, so nothing is lost.
                this.data = (int) (1.5 * 1024);
                break;
            case UNLIMITED_LTE_OLLEH_55:
                this.data = (int) (2.5 * 1024);
                break;
            case UNLIMITED_LTE_OLLEH_65:
                this.data = 6 * 1024;
                break;
            case UNLIMITED_LTE_OLLEH_75:
                this.data = 10 * 1024;
                break;
            case UNLIMITED_LTE_OLLEH_85:
                this.data = 14 * 1024;
                break;
            case UNLIMITED_LTE_OLLEH_100:
                this.data = 20 * 1024;
                break;
            case UNLIMITED_LTE_OLLEH_125:
                this.data = 25 * 1024;
                break;
            case UNLIMITED_LTE_129:
                this.data = 25 * 1024;
                break;
            case UNLIMITED_3G_129:
                this.data = NO_LIMIT;
                break;
            case UNLIMITED_3G_OLLEH_35:
                this.data = 750;
                break;
            case UNLIMITED_3G_OLLEH_45:
                this.data = (int) (1.5 * 1024);
                break;
            case UNLIMITED_3G_OLLEH_55:
                this.data = (int) (2.5 * 1024);
                break;
            case SAFE_UNLIMITED_LTE_67:
                // These plans cap call and message instead of leaving them at NO_LIMIT.
                this.call = 100;
                this.message = 100;
                this.data = 15 * 1024;
                break;
            case SAFE_UNLIMITED_LTE_77:
                this.call = 300;
                this.message = 300;
                this.data = 15 * 1024;
                break;
            default:
                break;
        }
    }

    @Override
    public String toString() {
        String str = "";
        // Codes are grouped by display family; a new constant must be added to one of these case
        // lists or it falls through to the default label.
        switch (type) {
            case UNLIMITED_LTE_OLLEH_35:
            case UNLIMITED_LTE_OLLEH_45:
            case UNLIMITED_LTE_OLLEH_55:
            case UNLIMITED_LTE_OLLEH_65:
            case UNLIMITED_LTE_OLLEH_75:
            case UNLIMITED_LTE_OLLEH_85:
            case UNLIMITED_LTE_OLLEH_100:
            case UNLIMITED_LTE_OLLEH_125:
                str = "모두다 올레 " + type + " (LTE)";
                break;
            case UNLIMITED_LTE_97:
            case UNLIMITED_LTE_77:
            case UNLIMITED_LTE_67:
            case UNLIMITED_LTE_79:
            case UNLIMITED_LTE_129:
                str = "완전무한 " + type + " (LTE)";
                break;
            case UNLIMITED_3G_129:
            case UNLIMITED_3G_97:
            case UNLIMITED_3G_77:
            case UNLIMITED_3G_67:
                str = "완전무한 " + type / 10 + " (3G)";
                break;
            case UNLIMITED_3G_OLLEH_35:
            case UNLIMITED_3G_OLLEH_45:
            case UNLIMITED_3G_OLLEH_55:
                // 353 / 10 = 35, as for the other 3G codes.
                str = "모두다 올레 " + type / 10 + " (3G)";
                break;
            case SAFE_UNLIMITED_LTE_77:
            case SAFE_UNLIMITED_LTE_67:
                // % 1000 strips the added 1000, so 1077 displays as 77.
                str = "광대역 안심무한 " + type % 1000;
                break;
            default:
                // Any code not listed above, including unknown ones, shows as LTE- followed by the
                // raw code.
                str = "LTE-" + type;
                break;
        }
        return str;
    }

    @Override
    public int getResetDate() {
        // Returns the inherited resetDate field unchanged.
        return resetDate;
    }

    @Override
    public int getSentMMSWeight() {
        // Counts each sent MMS with weight 1, whereas LGU_RING uses 2.
        return 1;
    }
}
