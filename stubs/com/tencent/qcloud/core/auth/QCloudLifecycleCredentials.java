// Stand-in for the Tencent Cloud core library of the COS SDK (not served): credentials with a validity period.
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials extends QCloudCredentials {
}
