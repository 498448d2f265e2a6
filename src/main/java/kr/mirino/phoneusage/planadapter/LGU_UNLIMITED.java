/*
 * Describes LG U+ plans with unlimited calls and messages. setType sets both to NO_LIMIT and then
 * picks the data allowance from the plan code, and toString turns the code back into a display
 * name. Variant families share a base number plus an offset, 100 for Single, 400 for business and
 * 800 for LTE8, and toString strips the offset with the matching modulus. All codes share one int
 * space, so a new constant must not reuse an existing value and must be added to both switches.
 */
package kr.mirino.phoneusage.planadapter;

public class LGU_UNLIMITED extends GeneticPlanAdapter{
    public static final int LTE_UNLIMITED_69 = 69;
    public static final int LTE_UNLIMITED_79 = 79;
    public static final int LTE_UNLIMITED_89 = 89;
    public static final int LTE_UNLIMITED_99 = 99;
    public static final int LTE_UNLIMITED_124 = 124; // LTE ultimate
    /**
     * Single codes are 100 plus the shown number: 134 % 100 = 34.
     */
    public static final int LTE_SINGLE_UNLIMITED_LOCAL_34 = 134;
    public static final int LTE_SINGLE_UNLIMITED_LOCAL_42 = 142;
    public static final int LTE_SINGLE_UNLIMITED_LOCAL_52 = 152;
    /**
     * Business codes are 400 plus the shown number: 469 % 400 = 69.
     */
    public static final int LTE_UNLIMITED_CEO_34 = 434;
    public static final int LTE_UNLIMITED_CEO_42 = 442;
    public static final int LTE_UNLIMITED_CEO_52 = 452;
    public static final int LTE_UNLIMITED_CEO_69 = 469;
    public static final int LTE_UNLIMITED_CEO_79 = 479;
    public static final int LTE_UNLIMITED_CEO_89 = 489;
    public static final int LTE_UNLIMITED_CEO_99 = 499;
    public static final int LTE_UNLIMITED_LOCAL_34 = 34;
    public static final int LTE_UNLIMITED_LOCAL_42 = 42;
    public static final int LTE_UNLIMITED_LOCAL_52 = 52;


    // 무한대
    public static final int LTE_8_UNLIMITED_80 = 880;
    public static final int LTE_8_UNLIMITED_85 = 885;

    public LGU_UNLIMITED(int planType) {
        setType(planType);
    }

    public LGU_UNLIMITED() {

    }

    @Override
    public void setType(int type) {
        this.type = type;
        // call and message are set before the switch, so every code, known or not, gets NO_LIMIT
        // for both; data is only assigned inside the switch, so an unknown code keeps its previous
        // data.
        this.call = NO_LIMIT;
        this.message = NO_LIMIT;
        switch (type) {
        case LTE_SINGLE_UNLIMITED_LOCAL_34:
            this.data = 750;
            break;
        case LTE_SINGLE_UNLIMITED_LOCAL_42:
            this.data = 1432;
            break;
        case LTE_SINGLE_UNLIMITED_LOCAL_52:
            this.data = 2150;
            break;
        case LTE_UNLIMITED_LOCAL_34:
            this.data = 750;
            break;
        case LTE_UNLIMITED_LOCAL_42:
            this.data = 1433;
            break;
        case LTE_UNLIMITED_LOCAL_52:
            this.data = 2150;
            break;
        case LTE_UNLIMITED_69:
            // These data tiers are multiples of 1024, e.g. 8 * 1024 = 8192.
            this.data = 5 * 1024;
            break;
        case LTE_UNLIMITED_79:
            this.data = 8 * 1024;
            break;
        case LTE_UNLIMITED_89:
            this.data = 12 * 1024;
            break;
        case LTE_UNLIMITED_99:
            this.data = 16 * 1024;
            break;
        case LTE_UNLIMITED_CEO_34:
            this.data = 550;
            break;
        case LTE_UNLIMITED_CEO_42:
            this.data = 1126;
            break;
        case LTE_UNLIMITED_CEO_52:
            this.data = 1536;
            break;
        case LTE_UNLIMITED_CEO_69:
            this.data = 1638;
            break;
        case LTE_UNLIMITED_CEO_79:
            this.data = 6656;
            break;
        case LTE_UNLIMITED_CEO_89:
            this.data = 9 * 1024;
            break;
        case LTE_UNLIMITED_CEO_99:
            this.data = 12 * 1024;
            break;
        case LTE_UNLIMITED_124:
            this.data = NO_LIMIT;
            break;
        // Both LTE8 codes share one branch because they differ only in the displayed number.
        case LTE_8_UNLIMITED_80:
        case LTE_8_UNLIMITED_85:
            this.data = NO_LIMIT;
            break;
        default:
            break;
        }
    }

    @Override
    public String toString() {
        String str = "";
        switch (type) {
        case LTE_UNLIMITED_LOCAL_34:
        case LTE_UNLIMITED_LOCAL_42:
        case LTE_UNLIMITED_LOCAL_52:
            str = "LTE 망내 " + type;
            break;
        case LTE_UNLIMITED_69:
        case LTE_UNLIMITED_79:
        case LTE_UNLIMITED_89:
        case LTE_UNLIMITED_99:
            str = "LTE 음성 무한자유 " + type;
            break;
        case LTE_UNLIMITED_124:
            str = "LTE Ultimate 음성 무한자유 " + type;
            break;
        case LTE_SINGLE_UNLIMITED_LOCAL_34:
        case LTE_SINGLE_UNLIMITED_LOCAL_42:
        case LTE_SINGLE_UNLIMITED_LOCAL_52:
            str = "Single LTE 망내 " + type % 100;
            break;
        case LTE_8_UNLIMITED_80:
        case LTE_8_UNLIMITED_85:
            str = "LTE8 무한대 " + type % 800;
            break;
        case LTE_UNLIMITED_CEO_34:
        case LTE_UNLIMITED_CEO_42:
        case LTE_UNLIMITED_CEO_52:
            str = "LTE 사장님 망내  " + type % 400;
            break;
        case LTE_UNLIMITED_CEO_69:
        case LTE_UNLIMITED_CEO_79:
        case LTE_UNLIMITED_CEO_89:
        case LTE_UNLIMITED_CEO_99:
            str = "LTE 사장님 음성 무한자유 " + type % 400;
            break;
        default:
            // Unlisted codes print as LTE followed by the raw code.
            str = "LTE " + type;
            break;
        }
        return str;
    }
}
