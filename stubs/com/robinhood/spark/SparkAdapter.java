/*
 * Stand-in for the Spark chart library's adapter (com.robinhood.spark), which no registry here
 * serves. It hands a SparkView its points: the number of points and each point's y value, in
 * order from left to right.
 */
package com.robinhood.spark;

public abstract class SparkAdapter {

    public abstract int getCount();

    public abstract Object getItem(int index);

    public abstract float getY(int index);
}
