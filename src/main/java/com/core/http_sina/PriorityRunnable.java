/*
 * Base for tasks held in a PriorityBlockingQueue: each carries a priority, NORMAL by default, and
 * compares so that higher priorities come out first.
 */
package com.core.http_sina;

public abstract class PriorityRunnable implements Runnable, Comparable<PriorityRunnable>
{
    
    /** 非常高的优先级 */
    public static final int VERY_HIGH = 2;
    
    /** High priority */
    public static final int HIGH = 1;

    /** Normal priority */
    public static final int NORMAL = 0;

    /** Low priority */
    public static final int LOW = -1;

    private int priority;

    public PriorityRunnable()
    {
    	priority = NORMAL;
    }

    public PriorityRunnable(int priority)
    {
    	this.priority = priority;
    }

	// Higher priority sorts first
	@Override
    public int compareTo(PriorityRunnable r)
    {
        // Example: this HIGH (1) against r LOW (-1) gives -1 - 1 = -2, so this sorts ahead.
        return r.getPriority() - priority;
    }
	
	public int getPriority() {
        return priority;
    }
}
