// Stand-in for the job status value of the JES job manager (com.ibm.rjm), which is not served: what
// JMConnectionImp.stat returns and JMConnectionImp_Skel sends back serialized.
package com.ibm.rjm;

import java.io.Serializable;

public class JMStatus implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String jobId;
    private final String jobName;
    private final String owner;
    private final String jobClass;
    private final String status;

    public JMStatus(String jobId, String jobName, String owner, String jobClass, String status) {
        this.jobId = jobId;
        this.jobName = jobName;
        this.owner = owner;
        this.jobClass = jobClass;
        this.status = status;
    }

    public String getJobId() { return jobId; }
    public String getJobName() { return jobName; }
    public String getOwner() { return owner; }
    public String getJobClass() { return jobClass; }
    public String getStatus() { return status; }
}
