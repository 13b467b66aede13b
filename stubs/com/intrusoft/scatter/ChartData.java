/* Small working replacement for the Scatter pie chart library, which no reachable registry serves: see README. */
package com.intrusoft.scatter;

/**
 * One slice: its text, its share of the circle in percent, and its text and fill colours.
 */
public class ChartData {
    final String displayText;
    final float percentage;
    final int textColor;
    final int backgroundColor;

    public ChartData(String displayText, float percentage, int textColor, int backgroundColor) {
        this.displayText = displayText;
        this.percentage = percentage;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }
}
