/*
 * An immutable payload of the activity-PK query answer: a result code, an open flag held as a
 * string, a title and the bonus-rule text.
 */
package com.yy.mobile.channelpk.coremodule.event;

/**
 * Answer to the activity-PK query: {@code isOpen} "1" when the activity runs.
 */
public class ChannelPK_QueryActivityPkMode_EventArgs {
    private final int result;
    private final String open;
    private final String title;
    private final String bonusRule;

    public ChannelPK_QueryActivityPkMode_EventArgs(int result, String open, String title,
        String bonusRule) {
        this.result = result;
        this.open = open;
        this.title = title;
        this.bonusRule = bonusRule;
    }

    public int getResult() {
        return result;
    }

    /**
     * Returns the raw String rather than a boolean. The activity runs only when this equals "1",
     * so null or any other text means it does not.
     */
    public String isOpen() {
        return open;
    }

    public String getTitle() {
        return title;
    }

    public String getBonusRule() {
        return bonusRule;
    }

    @Override
    public String toString() {
        return "ChannelPK_QueryActivityPkMode_EventArgs{result=" + result + ", open=" + open +
                ", title=" + title + ", bonusRule=" + bonusRule + "}";
    }
}
