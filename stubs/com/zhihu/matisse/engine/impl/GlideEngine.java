// Stand-in for the Matisse picker library (not served): its Glide thumbnail engine; Android's own picker draws its own thumbnails.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
