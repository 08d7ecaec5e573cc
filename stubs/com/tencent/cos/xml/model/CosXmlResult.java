// Stand-in for the Tencent COS SDK (not served): a request's result with the URL the object is served at.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public String accessUrl;
}
