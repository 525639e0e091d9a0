/*
 * Parses a list response into code, msg and a flat list of TypeBean items. Each JSON object
 * becomes one item, and after the first item of each new parent name a synthetic entry for that
 * parent is appended. TypeBean falls back from the name and id keys to brandName and brandId.
 */
package com.quanotro.ddps.entity;

import com.quanotro.ddps.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TypeEntity {
	public int code;
	public String msg;
	public List<TypeBean> dataList = new ArrayList<TypeBean>();
	/**
	 * Holds every parent name seen so far, joined into one string; fromJson clears dataList but
	 * never resets this, so names seen in earlier calls still count.
	 */
	private String parentName = "";

	public void fromJson(JSONObject jobj) {
		code = jobj.optInt("code");
		msg = Utils.checkNull(jobj, "msg");

		JSONObject data = jobj.optJSONObject("data");
		JSONArray jArr = data == null ? null : data.optJSONArray("list");
		dataList.clear();
		if (jArr != null && jArr.length() > 0) {
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject jobjData = jArr.optJSONObject(i);
				if (jobjData != null && !jobjData.toString().equals("")) {
					TypeBean dataItem = new TypeBean();
					dataItem.fromJson(jobjData);
					dataList.add(dataItem);

					// 每个父类名称只追加一次对应的条目
					if (!parentName.contains(dataItem.parentName)) {
						parentName += dataItem.parentName;
						dataList.add(new TypeBean(dataItem.parentName, dataItem.parentName));
					}
				}
			}
		}
	}

	public static class TypeBean {
		public String typeName = "";
		public String typeCode = "";
		public String parentName = "";

		public TypeBean() {
		}

		public TypeBean(String typeName, String typeCode) {
			this.typeName = typeName;
			this.typeCode = typeCode;
		}


		public void fromJson(JSONObject jobj) {
			typeName = Utils.checkNull(jobj, "name");
			typeCode = Utils.checkNull(jobj, "id");
			parentName = Utils.checkNull(jobj, "parentName");
			if (typeName.equals("")) {
				typeName = Utils.checkNull(jobj, "brandName");
			}
			if (typeCode.equals("")) {
				typeCode = Utils.checkNull(jobj, "brandId");
			}
		}
	}
}
