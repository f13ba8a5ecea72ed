/* Stand-in for the Amazon Mobile Ads SDK's ad (no ad network here). */
package com.amazon.device.ads;

public interface Ad {
}
