/*
 * Deletes files off the calling thread by handing them to CustomThreadPool as a cancellable task.
 * A null or empty list schedules nothing.
 */
package com.raldeza.dubbler.ugcpublish;

import com.raldeza.dubbler.utils.CancellableTask;
import com.raldeza.dubbler.utils.CustomThreadPool;

import java.util.List;

public class FeedFileCleaner 
{
	public static void deleteFiles(List<String> files)
	{
		if (files != null && files.size() > 0) {
		
            CustomThreadPool.getInstance().excute(new CancellableTask(new DeleteFileListTask(files))); 
		}
	}
	
	public static void deleteFilePaths(String... filePaths)
	{
		if (filePaths != null) {
		
		    // A null array is skipped, but an empty varargs array still schedules a task.
		    CustomThreadPool.getInstance().excute(new CancellableTask(new DeleteFilePathsTask(filePaths)));
		}
	}
}
