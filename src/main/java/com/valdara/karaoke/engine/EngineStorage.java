/*
 * Builds paths to named subdirectories of an app-private "sensi-sdk" folder, creating that base
 * folder when it is missing, and copies assets or streams byte for byte.
 */
package com.valdara.karaoke.engine;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * Tool for get engine files location
 */
public final class EngineStorage
{
	/**
	 * Copies an asset to a file path as raw bytes, without any charset conversion. Both streams are
	 * closed even when the copy
	 * throws, and the input is closed first.
	 */
	public static void copyAsset(Context context, String from, String to) throws IOException
	{
		// Fixed 4 KB chunk; the loop ends when read returns -1, or 0.
		byte[] buffer = new byte[4096];
		int reaturn;
		InputStream inputReader = null;
		OutputStream fileOutputStream = null;
		try
		{

			// If the output file cannot be opened, the finally block still closes the asset stream
			// that is already open.
			inputReader = context.getAssets().open(from);
			fileOutputStream = new FileOutputStream(to);
			while ((reaturn = inputReader.read(buffer)) > 0)
			{
				fileOutputStream.write(buffer, 0, reaturn);
			}
		} finally
		{
			if (inputReader != null)
				inputReader.close();
			if (fileOutputStream != null)
				fileOutputStream.close();
		}
	}

	/**
	 * Copies in 16 KB chunks and always closes both streams. Failures while reading or writing
	 * propagate to the caller, but failures while closing are only printed, so one failed close
	 * does not skip the other.
	 */
	static public void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException
	{
		int reaturn;
		byte buffer[] = new byte[16 * 1024];
		try
		{
			while ((reaturn = inputStream.read(buffer)) > 0)
			{
				outputStream.write(buffer, 0, reaturn);
			}
		} finally
		{
			try
			{
				inputStream.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}

			try
			{
				outputStream.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only the base folder is created; this and the other getters return a path that may not exist
	 * yet.
	 */
	public static File getVmDir(Context context)
	{
		return new File(getSdkDir(context), "vm");
	}

	public static File getVwDir(Context context)
	{
		return new File(getSdkDir(context), "vw");
	}

	public static File getImDir(Context context)
	{
		return new File(getSdkDir(context), "im");
	}

	public static File getIwDir(Context context)
	{
		return new File(getSdkDir(context), "iw");
	}

	public static File getRwDir(Context context)
	{
		return new File(getSdkDir(context), "rw");
	}

	public static File getRmDir(Context context)
	{
		return new File(getSdkDir(context), "rm");
	}

	public static File getRfwDir(Context context)
	{
		return new File(getSdkDir(context), "rfw");
	}

	public static File getFbcDir(Context context)
	{
		return new File(getSdkDir(context), "fbc");
	}

	public static File getCcfTreeDir(Context context)
	{
		return new File(getSdkDir(context), "ccf.tree");
	}

	public static File getMmDir(Context context)
	{
		return new File(getSdkDir(context), "mm");
	}

	public static File getMwDir(Context context)
	{
		return new File(getSdkDir(context), "mw");
	}

	/**
	 * Resolved under the app's internal files directory; the result of mkdirs is not checked.
	 */
	private static File getSdkDir(Context context)
	{
		File sdkDir = new File(context.getFilesDir(), "sensi-sdk");
		if (!sdkDir.exists())
			sdkDir.mkdirs();
		return sdkDir;
	}
}
