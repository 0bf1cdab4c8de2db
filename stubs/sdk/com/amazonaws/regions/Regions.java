// Stand-in for the AWS SDK's regions (AWS's services can't be reached here).
package com.amazonaws.regions;

public enum Regions {
    AP_NORTHEAST_1
}
