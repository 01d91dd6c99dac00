package com.raldeza.dubbler.utils;

import android.content.Context;
import android.text.TextUtils;

import com.c.a.a.ResponseParser;
import com.raldeza.dubbler.config.AppConfig;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class DebugUtil {
	
	/**
	 * Reads debug_account.txt from assets and parses it. Returns null when the file is missing,
	 * cannot be read or is empty.
	 */
	public static DebugUtil$DebugAccountResponse loadDebugAccount(Context context) {
		String accountText = readAssetText(context, "debug_account.txt");
		DebugUtil$DebugAccountResponse ACCOUNT_LIST = null;
		if (!TextUtils.isEmpty(accountText)) {
			ACCOUNT_LIST = ResponseParser.parse(accountText, DebugUtil$DebugAccountResponse.class);
			// 只记录账号数量，不把 ext_token 写入日志
			AppConfig.log("[[getDebugAcccountInfo]] accounts = "
					+ (ACCOUNT_LIST.account_list == null ? 0 : ACCOUNT_LIST.account_list.length));
		}
		
		return ACCOUNT_LIST;
	}
	
	/**
	 * Returns the whole asset decoded as UTF-8. Returns null if opening or reading throws; the
	 * exception is only printed.
	 */
	public static String readAssetText(Context context, String filename) {
		String ret = null;
		try {
			InputStream in = context.getResources().getAssets().open(filename);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			ret = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
