/*
 * Parses a JSON reply into TeamListBean records, each with profile fields and a nested list of
 * OrderListEntity.OrderListBean orders. TeamListEntity.fromJson reads the header fields and passes
 * each array element to TeamListBean.fromJson, which passes each order on to
 * OrderListBean.fromJson. TeamListBean is Parcelable, so its Parcel constructor and writeToParcel
 * must handle the same fields in the same order.
 */
package com.quanotro.ddps.page.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanotro.ddps.page.work.OrderListEntity;
import com.quanotro.ddps.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamListEntity {
	public final static int boy = 1;
	public final static int girl = 2;

	public List<TeamListBean> list = new ArrayList<>();

	public String Message;
	public int code;
	public int total;

	public void fromJson(JSONObject json) {

		total = json.optInt("total");
		code = json.optInt("code");
		Message = json.optString("Message");
		// The records arrive either directly as a "data" array or as a "list" array inside a
		// "data" object; the check below handles the second form.
		JSONArray jsonArray = json.optJSONArray("data");
		// If "data" is neither an array nor an object (an error reply), the list stays empty.
		if (jsonArray == null && json.optJSONObject("data") != null) {
			jsonArray = json.optJSONObject("data").optJSONArray("list");
		}
		// Clearing first means a second call replaces the records instead of appending to them.
		list.clear();
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				// optJSONObject returns null for an element that is not an object, so such
				// elements are skipped rather than parsed.
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				if (jsonObject != null && !jsonObject.toString().equals("")) {
					TeamListBean entity = new TeamListBean();
					entity.fromJson(jsonObject);
					list.add(entity);
				}
			}
		}
	}

	public static class TeamListBean implements Parcelable {
		public String id;
		public String name;
		public String userPhoto;
		public String birthday;
		public double balance;
		public String address;
		public String userPhone;
		public int gender;
		public int count;

		public List<OrderListEntity.OrderListBean> list = new ArrayList<>();

		/**
		 * Reads fields in exactly the order writeToParcel writes them; a Parcel carries no field
		 * names, so reordering either side shifts every later value.
		 */
		protected TeamListBean(Parcel in) {
			id = in.readString();
			name = in.readString();
			userPhoto = in.readString();
			birthday = in.readString();
			balance = in.readDouble();
			address = in.readString();
			userPhone = in.readString();
			gender = in.readInt();
			count = in.readInt();
			list = in.createTypedArrayList(OrderListEntity.OrderListBean.CREATOR);// 这里我用的确是
			// createTypedArrayList,与writeTypedList对应
		}

		public static final Creator<TeamListBean> CREATOR = new Creator<TeamListBean>() {
			public TeamListBean createFromParcel(Parcel in) {
				return new TeamListBean(in);
			}

			// 构造指定长度的对象数组并返回。该方法将会在生成指定长度的对象数组，在读序列化的持久化内容的时候被调用。
			public TeamListBean[] newArray(int size) {
				return new TeamListBean[size];
			}
		};

		public TeamListBean() {
		}

		public void fromJson(JSONObject json) {
			id = Utils.checkNull(json, "id");
			name = Utils.checkNull(json, "nickname");
			// An empty nickname falls back to the login name.
			if (name.equals(""))
				name = Utils.checkNull(json, "loginName");
			userPhoto = Utils.checkNull(json, "userPhoto");
			// A non-empty photo path becomes a full URL by prefixing the server base; an empty
			// path stays empty.
			if (!userPhoto.equals("")) {
				userPhoto = "https://www.app-server.example:8082/qzps" + userPhoto;
			}
			birthday = Utils.checkNull(json, "birthday");
			// optDouble gives NaN when "balance" is missing or not numeric, while the optInt calls
			// below give 0.
			balance = json.optDouble("balance");
			address = Utils.checkNull(json, "address");
			gender = json.optInt("gender");
			count = json.optInt("jyCount");
			userPhone = Utils.checkNull(json, "phoneNumber");
			JSONArray jsonArray = json.optJSONArray("orderList");
			list.clear();
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					if (jsonObject != null && !jsonObject.toString().equals("")) {
						OrderListEntity.OrderListBean entity = new OrderListEntity.OrderListBean();
						entity.fromJson(jsonObject);
						list.add(entity);
					}
				}
			}
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(id);
			dest.writeString(name);
			dest.writeString(userPhoto);
			dest.writeString(birthday);
			dest.writeDouble(balance);
			dest.writeString(address);
			dest.writeString(userPhone);
			dest.writeInt(gender);
			dest.writeInt(count);
			// Written last, to match createTypedArrayList at the end of the Parcel constructor.
			dest.writeTypedList(list);
		}

		@Override
		public int describeContents() {
			return 0;
		}
	}
}
