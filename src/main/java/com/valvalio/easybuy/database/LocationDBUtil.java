/*
 * Reads and writes the province, city and area tables of DBHelper's database. Each database step
 * gets the helper lazily, opens the database into mDb, and then closes both the database and the
 * helper. Lookups list the children of a parent id, or fetch one place by id, and getAddrDetail
 * joins three place names. The map form of insert2Table wipes all three tables. It then turns the
 * keys of the PROVINCE, CITY and AREA maps into rows, splitting dash-joined keys into pid and id.
 */
package com.valvalio.easybuy.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvalio.easybuy.utils.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 地址数据表
 * 
 */
public class LocationDBUtil {

	/**
	 * Holds the database opened by the method now running; fillList reads it, so it must be opened
	 * before fillList is called.
	 */
	private SQLiteDatabase mDb = null;
	private DBHelper mHelper;
	/**
	 * Creates the helper once and reuses it after close, because reopening a closed
	 * SQLiteOpenHelper works on its next getWritableDatabase or getReadableDatabase.
	 */
	private DBHelper getHelp(){
		if(mHelper==null){
			mHelper = new DBHelper();
		}
		return mHelper;
	}

	/**
	 * 插入地址列表
	 *
	 * 
	 * @param toTable
	 * @param list
	 */
	public void insert2Table(String toTable,List<LocationItem> list){
		// The whole list is inserted in one transaction, so if an insert throws, endTransaction
		// rolls back every row.
		mDb = getHelp().getWritableDatabase();
		mDb.beginTransaction();// 开始事务
		try{
			for(LocationItem item:list){
				ContentValues values = new ContentValues();
				values.put("pid", item.getPid());
				values.put("id", item.getId());
				values.put("name", item.getName());

				mDb.insert(toTable, null, values);
			}
			mDb.setTransactionSuccessful(); // 设置事务成功完成
		}finally{
			mDb.endTransaction(); // 结束事务
		}
		mDb.close();
		mHelper.close();
	}

	/**
	 * Single-row form with no transaction; it closes the database and the helper just as the list
	 * form does.
	 */
	public void insert2Table(String toTable,LocationItem item){
		mDb = getHelp().getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("pid", item.getPid());
		values.put("id", item.getId());
		values.put("name", item.getName());

		mDb.insert(toTable, null, values);
			mDb.close();
			mHelper.close();
	}


	/**
	 * 根据父id 查询地址
	 * 省-直辖市-市
	 *
	 */
	public List<LocationItem> getLocationList(String tableName,String fatherId){
		// tableName is joined into the SQL text, so it has to be a real table such as province,
		// city or area. fatherId is bound as a parameter, and String.valueOf turns a null fatherId
		// into the text "null".
		String sql = "select * from "+tableName+" where pid = ?";
		mDb = getHelp().getReadableDatabase();
		List<LocationItem> list = new ArrayList<LocationItem>();

		this.fillList(list, sql, new String[]{String.valueOf(fatherId)});

		mDb.close();
		mHelper.close();
		return list;
	}

	/**
	 * 查询地址
	 *
	 * @param tableName
	 * @param addrId
	 * @return
	 */
	public LocationItem getLocationItem(String tableName,String addrId){
		// When no row matches, an empty LocationItem is returned rather than null. When several
		// rows match, only the first is used.
		String sql = "select * from "+tableName+" where id = ?";
		mDb = getHelp().getReadableDatabase();
		LocationItem item = new LocationItem();
		Cursor cursor;
		cursor = mDb.rawQuery(sql, new String[]{String.valueOf(addrId)});
		if(cursor!=null&&cursor.getCount()>0){
			cursor.moveToFirst();
			getItem(item, cursor);
		}
		if(cursor!=null){
			cursor.close();
		}
		mDb.close();
		mHelper.close();
		return item;
	}

	/**
	 * The names are joined with no separator in province, city, area order, followed by detail;
	 * names A, B and C with detail D give ABCD. Each of the three lookups opens and closes the
	 * database on its own.
	 */
	public  String getAddrDetail(String provinceId,String cityId,String areaId,String detail){
		LocationItem province = getLocationItem("province", provinceId);
		LocationItem city = getLocationItem("city", cityId);
		LocationItem area = getLocationItem("area", areaId);
		String addr = 
				province.getName()+
				city.getName()+
				area.getName()+
				detail;
		return addr;
	}
	
	
	/**
	 * Reads every row of the query into list; mDb must already be open.
	 */
	private void fillList(List<LocationItem> list, String sql, String[] args) {
		Cursor cursor;
		cursor = mDb.rawQuery(sql, args);
		if(cursor!=null&&cursor.getCount()>0){
			cursor.moveToFirst();
			// The loop stops on the last row without reading it, so the last row is read after the
			// loop. For three rows, the loop adds rows 1 and 2 and the code below adds row 3.
			while(!cursor.isLast()){
				LocationItem item = new LocationItem();
				getItem(item, cursor);
				list.add(item);
				cursor.moveToNext();
			}
			// This adds the final row; with a single row, it is the only item added.
			LocationItem item = new LocationItem();
			getItem(item, cursor);
			list.add(item);
		}
		if(cursor!=null){
			cursor.close();
		}
	}

	
	/**
	 * Fills the given item from the cursor's current row and returns that same object.
	 */
	private LocationItem getItem(LocationItem item, Cursor cursor) {
		String pid = cursor.getString(cursor.getColumnIndex("pid"));
		String id = cursor.getString(cursor.getColumnIndex("id"));
		String name = cursor.getString(cursor.getColumnIndex("name"));
		item.setName(name);
		item.setPid(pid);
		item.setId(id);
		return item;
	}


	/**
	 * 先清空数据,再用新的数据填充
	 * @param addressMap
	 */
	public void insert2Table(Map<String, LinkedHashMap<Object, String>> addressMap) {

		// Because the tables are cleared first, a type missing from the map leaves its table empty
		// rather than keeping old rows.
		delAllData();

		//省
		insert2table(addressMap, "PROVINCE", "province");
		//城市
		insert2table(addressMap, "CITY", "city");
		//区域
		insert2table(addressMap, "AREA", "area");

	}

	/**
	 * Builds LocationItems from the map under type, in the map's key order, and inserts them into
	 * tableName in one batch. Keys are cast to String. A missing type is logged and skipped.
	 */
	private void insert2table(Map<String, LinkedHashMap<Object, String>> addressMap,
							  String type, String tableName){
		Map<Object,String> mapProvince = addressMap.get(type);
		if(mapProvince==null){
			LogUtil.e("has no location");
			return;
		}

		Iterator<Object> iterator = mapProvince.keySet().iterator();

		List<LocationItem> list = new ArrayList<LocationItem>();
		while(iterator.hasNext()){
			Object tempkey = iterator.next();
			String tempvalue = mapProvince.get(tempkey);
			//样例: key: 810000-11100000-110000 name: 北京市
			LocationItem item = buildLocationItem((String) tempkey, tempvalue);
			list.add(item);
		}

		insert2Table(tableName, list);

	}

	private void delAllData(){
		mDb = getHelp().getWritableDatabase();
		// The condition 1=1 matches every row, so all three tables are emptied.
		mDb.execSQL("delete from province where 1=1;");
		mDb.execSQL("delete from city where 1=1;");
		mDb.execSQL("delete from area where 1=1;");
		mDb.close();
		mHelper.close();
	}

	/**
	 * For a dash key, part one becomes pid and part two becomes id, and any further part is
	 * dropped; 210000-210100-210203 gives pid 210000 and id 210100. A key without a dash becomes
	 * the id with pid "0", so getLocationList(table, "0") lists such rows. A dash key needs text
	 * after its first dash.
	 */
	private LocationItem buildLocationItem(String keys,String name){
		LocationItem tempAddress = new LocationItem();
		if(keys.contains("-")){ //210000-210100-210203
			String[] split = keys.split("-");
			tempAddress.setPid(split[0]);
			tempAddress.setId(split[1]);
		}else{
			tempAddress.setId(keys);
			tempAddress.setPid("0");
		}
		tempAddress.setName(name);
		return tempAddress;
	}

}
