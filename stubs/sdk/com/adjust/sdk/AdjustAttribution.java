// Stand-in for the Adjust attribution SDK's attribution (an ad-attribution service that can't be
// reached here).
package com.adjust.sdk;

public class AdjustAttribution {
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
}
