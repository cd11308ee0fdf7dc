/*
 * Sizes Glide's disk cache, kept in external cache storage, from the total size of external
 * storage. getTotalStorageBytes multiplies block count by block size through StatFs,
 * getDiskCacheSize maps that total to a tier, and applyOptions installs a disk cache factory of
 * that size.
 */
package com.elvoria.messenger.images;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;

public class CacheGlideModule implements com.bumptech.glide.module.GlideModule {
    public static long getTotalStorageBytes() {
        String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();

        StatFs stat = new StatFs(externalStoragePath);
        long totalBytes;

        // Before API 18, StatFs offers only int getters; casting to long before multiplying keeps
        // the product from overflowing int.
        if (Build.VERSION.SDK_INT < 18) {
            totalBytes = (long) stat.getBlockCount() * stat.getBlockSize();
        } else {
            totalBytes = stat.getBlockCountLong() * stat.getBlockSizeLong();
        }

        return totalBytes;
    }

    /**
     * Tiers: under 1 KB, the whole total; under 1 MB, 256 KB; under 8 GB, 256 MB; 8 GB to under 16
     * GB, 512 MB; 16 GB and above, including 1 TB or more, 1 GB.
     */
    public static long getDiskCacheSize() {
        long totalStorageBytes = getTotalStorageBytes();
        long desiredCacheSize;

        final long TB_IN_BYTES = 1024L * 1024L * 1024L * 1024L;
        final long GB_IN_BYTES = 1024L * 1024L * 1024L;
        final long MB_IN_BYTES = 1024L * 1024L;
        final long KB_IN_BYTES = 1024L;

        if (totalStorageBytes < KB_IN_BYTES) { // lower than 1 KB
            desiredCacheSize = totalStorageBytes;
        } else if (totalStorageBytes >= KB_IN_BYTES && totalStorageBytes < MB_IN_BYTES) { // lower than 1 MB
            desiredCacheSize = 256 * KB_IN_BYTES;
        } else if (totalStorageBytes >= MB_IN_BYTES && totalStorageBytes < GB_IN_BYTES) { // lower than 1 GB
            desiredCacheSize = 256 * MB_IN_BYTES;
        } else if (totalStorageBytes >= GB_IN_BYTES && totalStorageBytes < TB_IN_BYTES) { // lower than 1 TB
            // The total in gigabytes: 12,884,901,888 / 1,073,741,824 gives 12.0, which falls in
            // the 512 MB tier, while 32.0 gives 1 GB.
            double decimalGBfraction = totalStorageBytes / (double)(GB_IN_BYTES);
            if (decimalGBfraction >= 0 && decimalGBfraction < 8.0) { // 0 to 7.99...999 GB
                desiredCacheSize = 256 * MB_IN_BYTES;
            } else if (decimalGBfraction >= 8.0 && decimalGBfraction < 16) {
                desiredCacheSize = GB_IN_BYTES / 2;
            } else if ((decimalGBfraction >= 16.0 && decimalGBfraction < 32.0)
                    || (decimalGBfraction >= 32.0 && decimalGBfraction < 64.0)){ // from 16 GB to 64 GB
                desiredCacheSize = GB_IN_BYTES;
            } else if (decimalGBfraction >= 64.0){
                desiredCacheSize = GB_IN_BYTES;
            } else {
                desiredCacheSize = 256 * MB_IN_BYTES;
            }
        } else if (totalStorageBytes >= TB_IN_BYTES) {
            desiredCacheSize = GB_IN_BYTES;
        } else {
            desiredCacheSize = 256 * MB_IN_BYTES;
        }
        return desiredCacheSize;
    }

    @Override
    public void registerComponents(Context context, Glide registry) {

    }

    @Override
    public void applyOptions(Context context,
                  GlideBuilder builder) {
        // The int cast holds every value getDiskCacheSize can return, since its largest,
        // 1,073,741,824, is below Integer.MAX_VALUE.
        int desiredCacheSize = (int) getDiskCacheSize();
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, desiredCacheSize));
    }
}
