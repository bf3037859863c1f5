/*
 * Resolves six color resources into ints once, at construction, and exposes them as two lists: the
 * first three for charts, and all six in order. The constructor is marked for injection, so a
 * Dagger factory builds it from a Context. The getters return the internal lists themselves, so a
 * caller that edits one changes what every later caller sees.
 */
package akamai.com.akamaimpulse.data.local;

import akamai.com.akamaimpulse.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;

import java.util.ArrayList;

import javax.inject.Inject;

public class ChartColorTheme {

    @Inject
    public ChartColorTheme(@NonNull Context context) {
        // A null Theme resolves each color without any theme attributes.
        colorOne = ResourcesCompat.getColor(context.getResources(), R.color.colorOne,null);
        colorTwo = ResourcesCompat.getColor(context.getResources(), R.color.colorTwo,null);
        colorThree = ResourcesCompat.getColor(context.getResources(), R.color.colorThree,null);
        colorFour = ResourcesCompat.getColor(context.getResources(), R.color.colorFour,null);
        colorFive = ResourcesCompat.getColor(context.getResources(), R.color.colorFive,null);
        colorSix = ResourcesCompat.getColor(context.getResources(), R.color.colorSix,null);
        chartColors = new ArrayList<>();
        allColors = new ArrayList<>();
        chartColors.add(colorOne);
        chartColors.add(colorTwo);
        chartColors.add(colorThree);

        allColors.add(colorOne);
        allColors.add(colorTwo);
        allColors.add(colorThree);
        allColors.add(colorFour);
        allColors.add(colorFive);
        allColors.add(colorSix);
    }

    public ArrayList<Integer> getChartColors() {
        return this.chartColors;
    }

    public ArrayList<Integer> getAllColors() {
        return this.allColors;
    }

    int colorOne;
    int colorTwo;
    int colorThree;
    int colorFour;
    int colorFive;
    int colorSix;

    /**
     * chartColors holds colorOne to colorThree and allColors holds all six in the same order, so
     * indices 0 to 2 agree in both lists.
     */
    ArrayList<Integer> chartColors;
    ArrayList<Integer> allColors;

}
