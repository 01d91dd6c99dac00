/*
 * Loads the debug accounts bundled as the asset debug_account.txt. readAssetText reads the file as
 * UTF-8 text, ResponseParser maps the JSON into DebugAccountResponse through the annotated
 * constructors, and only the number of accounts is logged. A missing, unreadable or empty asset
 * makes loadDebugAccount return null.
 */
package com.raldeza.dubbler.utils;

import android.content.Context;
import android.text.TextUtils;

import com.c.a.a.BatchItemResponse;
import com.c.a.a.ResponseParser;
import com.client.api.json.annotation.JsonConstructor;
import com.client.api.json.annotation.JsonField;
import com.raldeza.dubbler.config.AppConfig;

import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.util.EncodingUtils;

public class DebugUtil {

	public static final class DebugAccountResponse extends BatchItemResponse {
		/**
		 * Filled from the JSON result array and may be null, which the load log counts as zero
		 * accounts.
		 */
		public EC2Account[] account_list;

		/**
		 * 构造函数.
		 *
		 * @param accountList the account list
		 */
		@JsonConstructor
		public DebugAccountResponse(
				@JsonField(name = "result")
				EC2Account[] accountList) {
			this.account_list = accountList;
		}

		@Override
		public String toString() {
			return "DebugAccountResponse [account_list=" + Arrays.toString(account_list) + "]";
		}
	}

	public static final class EC2Account {
		public String nickname;
		public String ext_token;
		/**
		 * Taken from the ext_user_type JSON key, not a key named token_type.
		 */
		public int token_type;
		/**
		 * 构造函数.
		 *
		 * @param nickname 昵称
		 * @param ext_token the ext_token
		 * @param token_type the ext user type
		 */
		@JsonConstructor
		public EC2Account(
				@JsonField(name = "nickname")
				String nickname,
				@JsonField(name = "ext_token")
				String ext_token,
				@JsonField(name = "ext_user_type")
				int token_type) {
			this.nickname = nickname;
			this.ext_token = ext_token;
			this.token_type = token_type;
		}

		@Override
		public String toString() {
			return "EC2Account [nickname=" + nickname + ", ext_token=" + ext_token + ", token_type="
					+ token_type + "]";
		}
	}

	public static DebugAccountResponse loadDebugAccount(Context context) {
		String accountText = readAssetText(context, "debug_account.txt");
		DebugAccountResponse ACCOUNT_LIST = null;
		if (!TextUtils.isEmpty(accountText)) {
			// The parse result is dereferenced for the log, so it must be non-null whenever the
			// text is non-empty.
			ACCOUNT_LIST = ResponseParser.parse(accountText, DebugAccountResponse.class);
			// 只记录账号数量，不把 ext_token 写入日志
			AppConfig.log("[[getDebugAcccountInfo]] accounts = "
					+ (ACCOUNT_LIST.account_list == null ? 0 : ACCOUNT_LIST.account_list.length));
		}
		
		return ACCOUNT_LIST;
	}
	
	public static String readAssetText(Context context, String filename) {
		String ret = null;
		InputStream in = null;
		try {
			in = context.getResources().getAssets().open(filename);
			// The buffer is sized from available() and filled by a single read. Any exception,
			// including a missing asset, is printed and yields null.
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			ret = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// A failure while closing is swallowed so it cannot replace the text already decoded.
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
		return ret;
	}
}
