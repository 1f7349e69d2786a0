/*
 * Stores a count together with a start time and an end time.
 */
package br.com.miroro.model;

public class Sample {
    public int count;
    public long startTime;
    public long endTime;

    public Sample(int count, long start, long end){
        this.count = count;
        this.startTime = start;
        this.endTime = end;
    }
}
