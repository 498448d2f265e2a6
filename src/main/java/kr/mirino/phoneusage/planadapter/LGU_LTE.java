/*
 * Describes LG U+ LTE plans that cap data, call and message. setType fills those three inherited
 * fields from a fixed table keyed by plan code, and toString builds the display name from the same
 * code. Each business variant reuses a base code plus 4000, and toString relies on that offset: it
 * treats any code above 4000 as such a variant and shows type % 4000.
 */
package kr.mirino.phoneusage.planadapter;

public class LGU_LTE extends GeneticPlanAdapter {
    public static final int LTE34 = 34;
    public static final int LTE42 = 42;
    public static final int LTE52 = 52;
    public static final int LTE62 = 62;
    public static final int LTE72 = 72;
    public static final int LTE85 = 85;
    public static final int LTE100 = 100;
    public static final int LTE120 = 120;

    public static final int LTE_SENIOR_15 = 15;
    public static final int LTE_CEO_34 = 4034;
    public static final int LTE_CEO_42 = 4042;
    public static final int LTE_CEO_52 = 4052;
    public static final int LTE_CEO_62 = 4062;
    public static final int LTE_CEO_72 = 4072;
    public static final int LTE_CEO_85 = 4085;
    public static final int LTE_CEO_100 = 4100;
    public static final int LTE_CEO_120 = 4120;

    /**
     * Applies the plan table at construction; the no-arg form leaves the fields untouched until
     * setType runs.
     */
    public LGU_LTE(int planType) {
        setType(planType);
    }

    public LGU_LTE() {

    }

    @Override
    public void setType(int planType) {
        // Nothing is reset before the switch, so an unrecognised code changes only type and keeps
        // the previous data, call and message.
        this.type = planType;
        switch (type) {
            case LTE_SENIOR_15:
                this.data = 200;
                this.call = 70;
                this.message = 80;
                break;
            case LTE34:
                this.data = 750;
                this.call = 160;
                this.message = 200;
                break;
            case LTE42:
                // Most data values are multiples of 1024, e.g. 1536 = 1.5 * 1024 and 24576 = 24 *
                // 1024.
                this.data = 1536;
                this.call = 200;
                this.message = 200;
                break;
            case LTE52:
                this.data = 2560;
                this.call = 250;
                this.message = 250;
                break;
            case LTE62:
                this.data = 6144;
                this.call = 350;
                this.message = 350;
                break;
            case LTE72:
                this.data = 10240;
                this.call = 500;
                this.message = 450;
                break;
            case LTE85:
                this.data = 14336;
                this.call = 750;
                this.message = 650;
                break;
            case LTE100:
                this.data = 20480;
                this.call = 1200;
                this.message = 1000;
                break;
            case LTE120:
                this.data = 24576;
                this.call = 1500;
                this.message = 1000;
                break;
            case LTE_CEO_34:
                // Each business variant keeps the base plan's call and message numbers and differs
                // only in data, e.g. 550 here against 750 for LTE34.
                this.data = 550;
                this.call = 160;
                this.message = 200;
                break;
            case LTE_CEO_42:
                this.data = 1228;
                this.call = 200;
                this.message = 200;
                break;
            case LTE_CEO_52:
                this.data = 2048;
                this.call = 250;
                this.message = 250;
                break;
            case LTE_CEO_62:
                this.data = 5120;
                this.call = 350;
                this.message = 350;
                break;
            case LTE_CEO_72:
                this.data = 8704;
                this.call = 500;
                this.message = 450;
                break;
            case LTE_CEO_85:
                this.data = 11264;
                this.call = 750;
                this.message = 650;
                break;
            case LTE_CEO_100:
                this.data = 16384;
                this.call = 1200;
                this.message = 1000;
                break;
            case LTE_CEO_120:
                this.data = 18944;
                this.call = 1500;
                this.message = 1000;
                break;
            default:
                break;
        }
    }

    @Override
    public String toString() {
        String str = "";
        // The 4000 offset marks a business variant, so 4052 % 4000 = 52; any other code, known or
        // not, prints as LTE followed by the code.
        if (type > 4000) {
            str = "LTE 사장님 통합형 " + type % 4000;
        } else {
            str = "LTE " + type;
        }

        return str;
    }
}
