// Stand-in for the Matisse picker library (not served): the GIF size filter; Android's own picker applies no filters.
package com.zhihu.matisse;

public class GifSizeFilter {
    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
    }
}
