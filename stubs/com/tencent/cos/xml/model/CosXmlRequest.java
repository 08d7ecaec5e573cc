// Stand-in for the Tencent COS SDK (not served): the request a result belongs to.
package com.tencent.cos.xml.model;

public class CosXmlRequest {
}
