/*
 * Reads two text files of module names, one per line, into sorted maps and drops every name found
 * in both. Each remaining earlier name is then paired with the first later name that starts with
 * its part before the last hyphen, and the pair is listed as a version difference. Names left
 * unpaired on either side are listed as present only in that file. main passes the two paths from
 * its arguments and prints either the report or an exception message.
 */
package jp.mk.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * ２つのファイルに差異があるかの情報を出力する
 *  バージョンまで考慮する
 *  基本は名前 ( 例：hogehoge.jar ) のみの行数(?)ファイルで考えるが
 *  バージョン込のファイルも考慮している。( 例 : hogehoge-1.0.0.jar, hogehoge-20150215.jar )
 *  持ち合わせの情報からでは２つのファイルの内容に差異があるかの判別ができないので、
 *  差分と考えられる可能性のある同名の相違名を掲載する。
 */
public class CheckDiffModule {
	public static void main(String[] args) {
		//1つ目:前のファイルのパス,2つ目:後のファイルのパス
		try {
			String ret = checkDiffModule(args[0], args[1]);
			System.out.println(ret);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	//差分があるかの判定
	public static String checkDiffModule(String beforeFilePath, String afterFilePath) throws IOException {

		TreeMap<String, String> beforeMap = readModuleNameFile(beforeFilePath);
		TreeMap<String, String> afterMap = readModuleNameFile(afterFilePath);
		ArrayList<String> versionDiff = new ArrayList<String>();

		// The keys are copied into a list so entries can be removed from beforeMap while looping
		// without a ConcurrentModificationException.
		ArrayList<String> keys = new ArrayList<String>(beforeMap.keySet());
		for(String moduleName : keys) {
			//同じ名前の物を削除
			if(afterMap.containsKey(moduleName)) {
				beforeMap.remove(moduleName);
				afterMap.remove(moduleName);
			}
		}

		keys = new ArrayList<String>(beforeMap.keySet());
		conti:
		for(String moduleName : keys) {
			String moduleOnlyName = getModuleOnlyName(moduleName);
			for(String diffModuleName : afterMap.keySet()) {
				// Prefix match. For example, "hogehoge-1.0.0.jar" gives "hogehoge", which matches
				// "hogehoge-20150215.jar".
				if(diffModuleName.indexOf(moduleOnlyName) == 0) {
					//同じようなモジュール名から消して個別に判定対象とする・
					beforeMap.remove(moduleName);
					afterMap.remove(diffModuleName);
					versionDiff.add(moduleName + "\t" + diffModuleName);
					// This leaves afterMap's key loop right after a removal, which also stops each
					// earlier name from pairing with more than one later name.
					continue conti;
				}
			}
		}

		StringBuilder sb = new StringBuilder();
		makeOutTextByFile(beforeFilePath, beforeMap, sb);
		makeOutTextByFile(afterFilePath, afterMap, sb);
		makeOutTextByFile(versionDiff, sb);

		// The builder is empty only when all three sections were empty.
		if(sb.length() == 0) {
			return "差異はありません。";
		} else {
			return sb.toString();
		}
	}

	//ファイルを読み込みTreeMapにして返す。(key/value ともに名前のみ)
	private static TreeMap<String, String> readModuleNameFile(String filePath) throws IOException {
		TreeMap<String, String> moduleNameMap = new TreeMap<String, String>();
		FileReader fr = new FileReader(filePath);
		BufferedReader br = new BufferedReader(fr);

		while(br.ready()) {
			String line = br.readLine();
			// Each line is both key and value, so duplicate lines collapse into one entry.
			moduleNameMap.put(line, line);
		}
		br.close();
		fr.close();
		return moduleNameMap;
	}

	//モジュール名称の末尾に-バージョンがある場合それを削除して返す。
	private static String getModuleOnlyName(String moduleName) {
		// lastIndexOf strips only the final segment, so "a-b-1.0.jar" gives "a-b".
		int sepPos = moduleName.lastIndexOf("-");
		if(sepPos != -1) {
			return moduleName.substring(0, sepPos);
		}
		return moduleName;
	}

	//どちらかのみにしか存在しないファイルを判定してわかりやすい文として作成する。
	private static void makeOutTextByFile(String filePath, TreeMap<String, String> moduleMap,
			StringBuilder sb) {
		if(moduleMap.size() > 0) {
			// A newline separates this section from the one before.
			if(sb.length() > 0) {
				sb.append("\n");
			}
			sb.append("'");
			sb.append(filePath);
			sb.append("' 側にしかないもの。\n\n");
			for(String moduleName : moduleMap.keySet()) {
				sb.append(moduleName);
				sb.append("\n");
			}
		}
	}

	//バージョン違いのファイルを判定してわかりやすい文として作成する。。
	private static void makeOutTextByFile(ArrayList<String> versionDiff, StringBuilder sb) {
		if(versionDiff.size() > 0) {
			if(sb.length() > 0) {
				sb.append("\n");
			}
			sb.append("バージョンが異なるもの。\n\n");
			for(String moduleName : versionDiff) {
				sb.append(moduleName);
				sb.append("\n");
			}
		}
	}
}
