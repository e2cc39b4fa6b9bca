/*
 * Runnable that tells a JobScheduler service that one job has finished. Holding the service and
 * its parameters lets the call be posted to run later.
 */
package app.analytics;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

public final class JobFinishRunnable implements Runnable {
    public final JobInfoSchedulerService jobService;
    public final JobParameters jobParameters;

    public JobFinishRunnable(JobInfoSchedulerService service, JobParameters parameters) {
        this.jobService = service;
        this.jobParameters = parameters;
    }

    @Override
    public void run() {
        JobService service = this.jobService;
        JobParameters parameters = this.jobParameters;
        // Passing false for the reschedule flag tells the scheduler not to run this job again.
        service.jobFinished(parameters, false);
    }
}
