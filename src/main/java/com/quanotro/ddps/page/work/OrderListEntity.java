/*
 * Turns JSON order-list responses into objects. The outer fromJson methods read total, code and
 * Message, then fill list with one OrderListBean per object in the response's order array. Each
 * bean's fromJson copies its scalar fields, rewrites image paths into full URLs, derives
 * point-based amounts, and fills nested UserBean and file lists from their own arrays.
 * OrderListBean is Parcelable so it can be passed between screens, and its Parcel constructor must
 * read fields in exactly the order writeToParcel writes them.
 */
package com.quanotro.ddps.page.work;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanotro.ddps.page.saferecord.SafeRecordEntity;
import com.quanotro.ddps.utils.StringUtils;
import com.quanotro.ddps.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListEntity {
	public String Message;
	public int code;
	public int total;
	/**
	 * Set only through the boolean constructor; neither fromJson reads it.
	 */
	public boolean hasSc = false;
	
	/**
	 * Values for OrderListBean.itemTag: the two-argument fromJson passes one of them to each bean,
	 * while beans built any other way keep 0.
	 */
	public static final int bfcfp = 0,fcfp = 1;
	public static final String pintuan = "0077";
	public static final String unJd = "1",edJd = "2",CompleteJd = "3",yuyueJd =  "4",yijujue = "5",jdz = "6";
	/**拼团模式 已结束 待付款*/
	public static final String pintuanUn =  "1",pintuanEd =  "2",pinTuanFukuan =  "3";
	
	/**
	 * Replaced rather than appended to on each fromJson call, since both overloads clear it first.
	 */
	public List<OrderListBean> list = new ArrayList<OrderListBean>();
	

	public  OrderListEntity(boolean hasSc) {
		super();
		this.hasSc = hasSc;
	}
	public OrderListEntity() {
	}

	/**
	 * Parses the same way as fromJson(JSONObject), except that every bean is built with fcfpTag as
	 * its itemTag.
	 */
	public void fromJson(JSONObject jsonObject, int fcfpTag) {
		total = jsonObject.optInt("total");
		code = jsonObject.optInt("code");
		Message = jsonObject.optString("Message");
		JSONArray jarr;
		// The order array comes from data.list when "data" is an object, and from "data" itself
		// when it is an array; {"data":{"list":[a,b]}} and {"data":[a,b]} both yield two beans,
		// and with neither form jarr is null and the list is left empty.
		if (jsonObject.optJSONObject("data") == null) {
			jarr = jsonObject.optJSONArray("data");
		}else {
			jarr = jsonObject.optJSONObject("data").optJSONArray("list");
		}
		list.clear();
		if (jarr != null && jarr.length() > 0) {
			for (int i = 0; i < jarr.length(); i++) {
				// optJSONObject returns null for entries that are not objects, so numbers or
				// strings in the array are skipped rather than parsed.
				JSONObject jo = jarr.optJSONObject(i);
				if (jo != null && !jo.toString().equals("")) {
					OrderListBean entity = new OrderListBean(fcfpTag);
					entity.fromJson(jo);
					list.add(entity);
				}
			}
		}
	}


	/**
	 * Beans created here keep itemTag 0.
	 */
	public void fromJson(JSONObject jsonObject) {
		total = jsonObject.optInt("total");
		code = jsonObject.optInt("code");
		Message = jsonObject.optString("Message");
		JSONArray jarr;
		if (jsonObject.optJSONObject("data") == null) {
			jarr = jsonObject.optJSONArray("data");
		}else {
			jarr = jsonObject.optJSONObject("data").optJSONArray("list");
		}
		list.clear();
		if (jarr != null && jarr.length() > 0) {
			for (int i = 0; i < jarr.length(); i++) {
				JSONObject jo = jarr.optJSONObject(i);
				if (jo != null && !jo.toString().equals("")) {
					OrderListBean entity = new OrderListBean();
					entity.fromJson(jo);
					list.add(entity);
				}
			}
		}
	}

	/**
	 * A user attached to an order, together with the orders found in its own "orderList" array.
	 */
	public static class UserBean{
		public String userPhoto, status, userPhone, statusName, id, createById, createByName, createDate , updateById, updateByName,
				updateDate, orderId, userId, userName, flg, name, money;
		public List<OrderListBean> list = new ArrayList<>();
		public void fromJson(JSONObject jsonObject) {
			userPhoto = Utils.checkNull(jsonObject, "userPhoto");
			// The server prefix is added only when a photo path came back non-empty, so an absent
			// photo stays "" rather than becoming a bare prefix.
			if (!userPhoto.equals("")) userPhoto = "https://www.app-server.example:8082/qzps" + userPhoto;
			status = Utils.checkNull(jsonObject, "status");
			userPhone = Utils.checkNull(jsonObject, "userPhone");
			statusName = Utils.checkNull(jsonObject, "statusName");
			id = Utils.checkNull(jsonObject, "id");
			createById = Utils.checkNull(jsonObject, "createById");
			createByName = Utils.checkNull(jsonObject, "createByName");
			createDate = Utils.checkNull(jsonObject, "createDate");
			updateById = Utils.checkNull(jsonObject, "updateById");
			updateByName = Utils.checkNull(jsonObject, "updateByName");
			updateDate = Utils.checkNull(jsonObject, "updateDate");
			orderId = Utils.checkNull(jsonObject, "orderId");
			userId = Utils.checkNull(jsonObject, "userId");
			userName = Utils.checkNull(jsonObject, "userName");
			flg = Utils.checkNull(jsonObject, "flg");
			name = Utils.checkNull(jsonObject, "name");
			money = Utils.checkNull(jsonObject, "money");

			JSONArray jarr = jsonObject.optJSONArray("orderList");
			list.clear();
			if (jarr != null && jarr.length() > 0) {
				for (int i = 0; i < jarr.length(); i++) {
					JSONObject jo = jarr.optJSONObject(i);
					if (jo != null && !jo.toString().equals("")) {
						// Nested orders use the default constructor, so their itemTag is 0.
						OrderListBean entity = new OrderListBean();
						entity.fromJson(jo);
						list.add(entity);
					}
				}
			}
		}
	}


	public static class OrderListBean implements Parcelable{
		public String name, orderId, orderNo, orderStatus, orderStatusName, scenarioId, scenarioName, introduction, appointData, appointPlace, cover, coverfile, worksFileList, vagueList, distinctPath,type,
				vaguePath, createBy, createById, createDate, peoplenum, typeName, num, code, reasons, fxCover, fxCode ,visitsCount,userPhoto,groupStatus,groupStatusName;
		/**
		 * Derived in fromJson from points, not read from JSON.
		 */
		public double newpoints = 0;//积分
		/**
		 * money is derived from points (points / 10), while taocanmoney holds the JSON "money"
		 * value.
		 */
		public double money = 0,taocanmoney = 0;
		public int issc;
		public int isShow,dzCount,scCount,buyCount,isDz,isSc,isBuy,orderCount;
		/**
		 * 积分
		 */
		public  double points,picPoints;
		/**
		 * Filled from the bean's "list" array; the three UserBean lists below are never written to
		 * a Parcel, so a bean rebuilt from one has them empty.
		 */
		public List<SafeRecordEntity.FileBean> distinctList = new ArrayList<SafeRecordEntity.FileBean>();
		public List<UserBean> orderUserList = new ArrayList<UserBean>();
		public List<UserBean> orderCollectList = new ArrayList<UserBean>();
		public List<UserBean> orderGroupUserList = new ArrayList<UserBean>();
		public double orderLat, orderLng;
		public  int isSys,isDaoda;

		/**
		 * 需求电话
		 */
		public String phoneNumber = "";

		/**
		 * 需求界面加载的item类型
		 */
		public int itemTag = 0;

		public OrderListBean(int fcfp) {
			this.itemTag = fcfp;
		}

		public OrderListBean() {
		}


		/**
		 * Reads in the same order writeToParcel writes; adding, removing or moving a field in one
		 * method without the other shifts every later value, e.g. issc sits between vaguePath and
		 * createBy in both.
		 */
		protected OrderListBean(Parcel in) {
			name = in.readString();
			orderId = in.readString();
			orderNo = in.readString();
			orderStatus = in.readString();
			orderStatusName = in.readString();
			scenarioId = in.readString();
			scenarioName = in.readString();
			introduction = in.readString();
			appointData = in.readString();
			appointPlace = in.readString();
			cover = in.readString();
			coverfile = in.readString();
			worksFileList = in.readString();
			vagueList = in.readString();
			distinctPath = in.readString();
			vaguePath = in.readString();
			issc = in.readInt();
			createBy = in.readString();
			createById = in.readString();
			createDate = in.readString();
			visitsCount = in.readString();
			userPhoto = in.readString();
			peoplenum = in.readString();
			typeName = in.readString();
			num = in.readString();
			code = in.readString();
			type = in.readString();
			reasons = in.readString();
			isShow = in.readInt();
			dzCount = in.readInt();
			scCount = in.readInt();
			buyCount = in.readInt();
			isDz = in.readInt();
			isSc = in.readInt();
			isBuy = in.readInt();
			fxCover = in.readString();
			points = in.readDouble();
			picPoints = in.readDouble();
			newpoints = in.readDouble();
			money = in.readDouble();
			taocanmoney = in.readDouble();
			fxCode = in.readString();
			orderCount = in.readInt();
			isSys = in.readInt();
			// createTypedArrayList replaces the initial empty list with a new one built through
			// FileBean's CREATOR.
			distinctList = in.createTypedArrayList(SafeRecordEntity.FileBean.CREATOR);
			orderLat = in.readDouble();
			orderLng = in.readDouble();
			groupStatus = in.readString();
			groupStatusName = in.readString();
			isDaoda = in.readInt();
			phoneNumber = in.readString();
			itemTag = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(name);
			dest.writeString(orderId);
			dest.writeString(orderNo);
			dest.writeString(orderStatus);
			dest.writeString(orderStatusName);
			dest.writeString(scenarioId);
			dest.writeString(scenarioName);
			dest.writeString(introduction);
			dest.writeString(appointData);
			dest.writeString(appointPlace);
			dest.writeString(cover);
			dest.writeString(coverfile);
			dest.writeString(worksFileList);
			dest.writeString(vagueList);
			dest.writeString(distinctPath);
			dest.writeString(vaguePath);
			dest.writeInt(issc);
			dest.writeString(createBy);
			dest.writeString(createById);
			dest.writeString(createDate);
			dest.writeString(visitsCount);
			dest.writeString(userPhoto);
			dest.writeString(peoplenum);
			dest.writeString(typeName);
			dest.writeString(num);
			dest.writeString(code);
			dest.writeString(type);
			dest.writeString(reasons);
			dest.writeInt(isShow);
			dest.writeInt(dzCount);
			dest.writeInt(scCount);
			dest.writeInt(buyCount);
			dest.writeInt(isDz);
			dest.writeInt(isSc);
			dest.writeInt(isBuy);
			dest.writeString(fxCover);
			dest.writeDouble(points);
			dest.writeDouble(picPoints);
			dest.writeDouble(newpoints);
			dest.writeDouble(money);
			dest.writeDouble(taocanmoney);
			dest.writeString(fxCode);
			dest.writeInt(orderCount);
			dest.writeInt(isSys);
			// Must stay paired with createTypedArrayList at the same position in the reading
			// constructor.
			dest.writeTypedList(distinctList);
			dest.writeDouble(orderLat);
			dest.writeDouble(orderLng);
			dest.writeString(groupStatus);
			dest.writeString(groupStatusName);
			dest.writeInt(isDaoda);
			dest.writeString(phoneNumber);
			dest.writeInt(itemTag);
		}

		@Override
		public int describeContents() {
			// No file descriptors are written, so no content flags are reported.
			return 0;
		}

		/**
		 * Used by the platform to rebuild beans from a Parcel, e.g. when one is read back from
		 * Intent extras.
		 */
		public static final Creator<OrderListBean> CREATOR = new Creator<OrderListBean>() {
			@Override
			public OrderListBean createFromParcel(Parcel in) {
				return new OrderListBean(in);
			}

			@Override
			public OrderListBean[] newArray(int size) {
				return new OrderListBean[size];
			}
		};


		public void fromJson(JSONObject jsonObject) {
			// optDouble yields NaN when the key is absent, and the value then goes through
			// StringUtils.getDouble2 with 8.
			orderLat = StringUtils.getDouble2(jsonObject.optDouble("orderLat"), 8);
			orderLng = StringUtils.getDouble2(jsonObject.optDouble("orderLng"), 8);
			orderCount = jsonObject.optInt("orderCount");
			isSys = jsonObject.optInt("isSys");
			isShow = jsonObject.optInt("isShow");
			// points stays NaN if absent; the derived amounts below are computed only when
			// checkNull finds a non-empty "points".
			points = jsonObject.optDouble("points");
			taocanmoney = jsonObject.optDouble("money");
			if (!Utils.checkNull(jsonObject, "points").equals("")) {
				// For points 150, newpoints is StringUtils.round(135.0, 1) and money is 15.0;
				// without "points" both keep their previous values, 0 on a new bean.
				newpoints = StringUtils.round(points * 0.9, 1);
				money = (points / 10.0);
			}
			picPoints = jsonObject.optDouble("picPoints");
			// Stored from the "ddStatus" key.
			isDaoda = jsonObject.optInt("ddStatus");
			dzCount = jsonObject.optInt("dzCount");
			scCount = jsonObject.optInt("scCount");
			buyCount = jsonObject.optInt("buyCount");
			isDz = jsonObject.optInt("isDz");
			isSc = jsonObject.optInt("isSc");
			isBuy = jsonObject.optInt("isBuy");

			groupStatus = Utils.checkNull(jsonObject, "groupStatus");
			groupStatusName = Utils.checkNull(jsonObject, "groupStatusName");
			reasons = Utils.checkNull(jsonObject, "reasons");
			// Read raw here, then possibly rewritten by the cover block below.
			fxCover = Utils.checkNull(jsonObject, "fxCover");
			type = Utils.checkNull(jsonObject, "type");
			code = Utils.checkNull(jsonObject, "code");
			typeName = Utils.checkNull(jsonObject, "typeName");
			peoplenum = Utils.checkNull(jsonObject, "peoplenum");
			name = Utils.checkNull(jsonObject, "name");
			orderId = Utils.checkNull(jsonObject, "orderId");
			orderNo = Utils.checkNull(jsonObject, "orderNo");
			orderStatus = Utils.checkNull(jsonObject, "orderStatus");
			orderStatusName = Utils.checkNull(jsonObject, "orderStatusName");
			introduction = Utils.checkNull(jsonObject, "introduction");
			appointData = Utils.checkNull(jsonObject, "appointData");
			appointPlace = Utils.checkNull(jsonObject, "appointPlace");
			scenarioId = Utils.checkNull(jsonObject, "scenarioId");
			scenarioName = Utils.checkNull(jsonObject, "scenarioName");
			cover = Utils.checkNull(jsonObject, "cover");
			if (!cover.equals("")) {
				// A cover path containing "upload" gets the app-server prefix on both cover and
				// fxCover. Any other non-empty cover has both URLs built from cover on the media
				// host with different quality parameters, 10 for fxCover and 40 for cover,
				// replacing the fxCover read above.
				if (cover.contains("upload")) {
					cover = "https://www.app-server.example:8082/qzps" + cover;

					fxCover = "https://www.app-server.example:8082/qzps" + fxCover;
				} else {
					// fxCover must be built before cover is reassigned, otherwise it would wrap
					// the already-expanded cover URL.
					fxCover = "http://media-bucket.example/" + cover + "?x-oss-process=image/quality,Q_10";
					cover = "http://media-bucket.example/" + cover + "?x-oss-process=image/quality,Q_40";
				}
			}
			fxCode = Utils.checkNull(jsonObject, "fxCode");
			if (!fxCode.equals("")){
				fxCode = "https://www.app-server.example:8082/qzps" + fxCode;
			}
			// Keeps the unprefixed cover value, since cover itself may have been rewritten above.
			coverfile = Utils.checkNull(jsonObject, "cover");
			worksFileList = Utils.checkNull(jsonObject, "worksFileList");
			vagueList = Utils.checkNull(jsonObject, "vagueList");
			distinctPath = Utils.checkNull(jsonObject, "distinctPath");
			vaguePath = Utils.checkNull(jsonObject, "vaguePath");
			createDate = Utils.checkNull(jsonObject, "createDate");
			// Stored from the "viewCount" key.
			visitsCount = Utils.checkNull(jsonObject, "viewCount");
			num = Utils.checkNull(jsonObject, "num");

			// Creator details come from the nested "createBy" object; here the photo prefix is
			// added even when the path is empty, unlike in UserBean.
			if (jsonObject.has("createBy")) {
				phoneNumber = Utils.checkNull(jsonObject.optJSONObject("createBy"), "phone");
				createById = Utils.checkNull(jsonObject.optJSONObject("createBy"), "id");
				createBy = Utils.checkNull(jsonObject.optJSONObject("createBy"), "name");
				userPhoto = "https://www.app-server.example:8082/qzps" + Utils.checkNull(jsonObject.optJSONObject("createBy"), "userPhoto");
			}
			issc = jsonObject.optInt("issc");

			// Each nested array's list is cleared first, so a reused bean never carries entries
			// from an earlier response.
			JSONArray distinctarr = jsonObject.optJSONArray("list");
			distinctList.clear();
			if (distinctarr != null && distinctarr.length() > 0) {
				for (int i = 0; i < distinctarr.length(); i++) {
					JSONObject jo = distinctarr.optJSONObject(i);
					if (jo != null && !jo.toString().equals("")) {
						SafeRecordEntity.FileBean entity = new SafeRecordEntity.FileBean();
						entity.fromJson(jo);
						distinctList.add(entity);
					}
				}
			}

			// orderUserList, orderCollectList and orderGroupUserList are filled the same way from
			// same-named arrays, with one UserBean per object entry.
			JSONArray jarr = jsonObject.optJSONArray("orderUserList");
			orderUserList.clear();
			if (jarr != null && jarr.length() > 0) {
				for (int i = 0; i < jarr.length(); i++) {
					JSONObject jo = jarr.optJSONObject(i);
					if (jo != null && !jo.toString().equals("")) {
						UserBean entity = new UserBean();
						entity.fromJson(jo);
						orderUserList.add(entity);
					}
				}
			}

			JSONArray collectArr = jsonObject.optJSONArray("orderCollectList");
			orderCollectList.clear();
			if (collectArr != null && collectArr.length() > 0) {
				for (int i = 0; i < collectArr.length(); i++) {
					JSONObject jo = collectArr.optJSONObject(i);
					if (jo != null && !jo.toString().equals("")) {
						UserBean entity = new UserBean();
						entity.fromJson(jo);
						orderCollectList.add(entity);
					}
				}
			}
			JSONArray groupArr = jsonObject.optJSONArray("orderGroupUserList");
			orderGroupUserList.clear();
			if (groupArr != null && groupArr.length() > 0) {
				for (int i = 0; i < groupArr.length(); i++) {
					JSONObject jo = groupArr.optJSONObject(i);
					if (jo != null && !jo.toString().equals("")) {
						UserBean entity = new UserBean();
						entity.fromJson(jo);
						orderGroupUserList.add(entity);
					}
				}
			}
		}
	}
	
}
