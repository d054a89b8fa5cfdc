/*
 * Plain record of a character's stats with public fields, plus factories for starting presets and
 * a day counter. Both factories set every field explicitly, keeping level at EnumValues.ONE,
 * stepSize at "0.01" and the text fields at "0" or empty.
 */
package unnamed;

import com.mygdx.game.sasha.SGCharacter;

public class PlayerStats {
    public double hp;
    public double defense;
    public String valueText;
    public double speed;
    public double magic;
    public boolean flagged;
    public String stepSize;
    public int level;
    public double luck;
    public String priceText;
    public String description;
    public double critRate;
    public double dodgeRate;
    public double skill1Power;
    public double skill2Power;
    public SGCharacter character;

    /**
     * Matches the first preset in forCharacter except that hp is 0 instead of 100.
     */
    public static PlayerStats createDefault() {
        PlayerStats found = new PlayerStats();
        found.hp = 0d;
        found.valueText = "0";
        found.defense = 0d;
        found.magic = 0d;
        found.speed = 0d;
        found.description = "";
        found.priceText = "0";
        found.luck = 0d;
        found.flagged = false;
        found.stepSize = "0.01";
        found.level = EnumValues.ONE;
        found.character = SGCharacter.GODDESSPRINCESSSASHA;
        found.critRate = 0d;
        found.dodgeRate = 0d;
        found.skill1Power = 0d;
        found.skill2Power = 0d;
        return found;
    }

    /**
     * Presets differ only in hp, speed and character: the first matched character gets hp 100 and
     * speed 0, ALICE gets speed 100, and any other value, null included, gets speed 100 with the
     * given character stored as is.
     */
    public static PlayerStats forCharacter(SGCharacter character) {
        if (SGCharacter.GODDESSPRINCESSSASHA == character) {
            PlayerStats found = new PlayerStats();
            found.hp = 100d;
            found.valueText = "0";
            found.defense = 0d;
            found.magic = 0d;
            found.speed = 0d;
            found.description = "";
            found.priceText = "0";
            found.luck = 0d;
            found.flagged = false;
            found.stepSize = "0.01";
            found.level = EnumValues.ONE;
            found.character = SGCharacter.GODDESSPRINCESSSASHA;
            found.critRate = 0d;
            found.dodgeRate = 0d;
            found.skill1Power = 0d;
            found.skill2Power = 0d;
            return found;
        } else if (SGCharacter.ALICE == character) {
            PlayerStats found = new PlayerStats();
            found.hp = 0d;
            found.valueText = "0";
            found.defense = 0d;
            found.magic = 0d;
            found.speed = 100d;
            found.description = "";
            found.priceText = "0";
            found.luck = 0d;
            found.flagged = false;
            found.stepSize = "0.01";
            found.level = EnumValues.ONE;
            found.character = SGCharacter.ALICE;
            found.critRate = 0d;
            found.dodgeRate = 0d;
            found.skill1Power = 0d;
            found.skill2Power = 0d;
            return found;
        } else {
            PlayerStats found = new PlayerStats();
            found.hp = 0d;
            found.valueText = "0";
            found.defense = 0d;
            found.magic = 0d;
            found.speed = 100d;
            found.description = "";
            found.priceText = "0";
            found.luck = 0d;
            found.flagged = false;
            found.stepSize = "0.01";
            found.level = EnumValues.ONE;
            found.character = character;
            found.critRate = 0d;
            found.dodgeRate = 0d;
            found.skill1Power = 0d;
            found.skill2Power = 0d;
            return found;
        }

    }

    /**
     * Whole days from the fixed start date, at midnight in the default time zone, up to the
     * argument, truncated toward zero: an argument 60 hours after the start gives 2.0, and earlier
     * dates give negative values. A null argument throws.
     */
    public static double daysSince2020(CalendarDate duration) {
        CalendarDate initialDate = new CalendarDate(2020, 1, 1, 0, 0, 0);
        double between = duration.daysBetween(initialDate);

        return between;
    }
}
