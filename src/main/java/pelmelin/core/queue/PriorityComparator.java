package pelmelin.core.queue;

import java.util.Comparator;

/**
 * Orders jobs by ascending getJobPriority, so smaller values dequeue first.
 */
class PriorityComparator implements Comparator {

    @Override
    public int compare(Object first, Object second) {
        return compareByPriority((Job) first, (Job) second);
    }

    public int compareByPriority(Job job1, Job job2) {
        return job1.getJobPriority() - job2.getJobPriority();
    }

}
