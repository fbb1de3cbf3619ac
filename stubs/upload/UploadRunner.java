// Stand-in for the datatransport Uploader.
package upload;

import scheduler.WorkScheduler;

public class UploadRunner {
    public WorkScheduler scheduler;
}
