/*
 * Builds the fixed option lists for the filter menus: area, price, the other-filter categories,
 * renovation levels and traffic. Each call creates a fresh list, so a caller may change it without
 * affecting later calls.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.constant;

import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.BusinessCircleEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.DistrictEntity;
import com.weldera.meiyija.youzufangwu.go.youzufangwu.entity.MetroStationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航数据
 */
public class DataNavigation {

	/**
	 * 面积
	 * @return
	 */
	public List<String> getAreaData(){
		List<String> li = new ArrayList<String>();
		// Index 0 is the no-limit entry. The rest are range labels kept as plain text.
		li.add("不限");
		li.add("0-100");
		li.add("100-150");
		li.add("150-200");
		li.add("200-300");
		li.add("300");
		return li;
	}
	
	/**
	 * 价格
	 * @return
	 */
	public List<String> getPriceData(){
		List<String> li = new ArrayList<String>();
		li.add("不限");
		li.add("0-100");
		li.add("100-150");
		li.add("150-200");
		li.add("200-300");
		li.add("300");
		return li;
	}
	
	/**
	 * 其他筛选类别：不限/装修/交通
	 * @return
	 */
	public List<DistrictEntity> getOtherLeftData(){
		List<DistrictEntity> li = new ArrayList<DistrictEntity>();
		
		// Ids 0 to 2 follow list order, and isclick starts false so no category shows as chosen.
		DistrictEntity de = new DistrictEntity();
		de.setId(0L);
		de.setName("不限");
		de.setIsclick(false);
		
		DistrictEntity de1 = new DistrictEntity();
		de1.setId(1L);
		de1.setName("装修");
		de1.setIsclick(false);
		
		DistrictEntity de2 = new DistrictEntity();
		de2.setId(2L);
		de2.setName("交通");
		de2.setIsclick(false);
		
		li.add(de);
		li.add(de1);
		li.add(de2);
		return li;
	}
	/**
	 * 装修数据
	 * @return
	 */
	public List<MetroStationEntity> getOtherRenovation(){
		List<MetroStationEntity> li = new ArrayList<MetroStationEntity>();
		
		MetroStationEntity bc = new MetroStationEntity();
		// Only parentName is set, and that is the field Popup_OtherRightListViewAdapter displays.
		bc.setParentName("毛坯");
		
		MetroStationEntity bc1 = new MetroStationEntity();
		bc1.setParentName("简装");
		
		MetroStationEntity bc2 = new MetroStationEntity();
		bc2.setParentName("精装");
		
		MetroStationEntity bc3 = new MetroStationEntity();
		bc3.setParentName("豪装");
		
		MetroStationEntity bc4 = new MetroStationEntity();
		bc4.setParentName("不限");
		
		// These are added in reverse order of creation, so the list reads 不限, 豪装, 精装, 简装, 毛坯 and
		// index 0 is no limit.
		li.add(bc4);
		li.add(bc3);
		li.add(bc2);
		li.add(bc1);
		li.add(bc);
		return li;
	}
	
	/**
	 * 交通
	 * @return
	 */
	public List<BusinessCircleEntity> otherTraffic(){
		List<BusinessCircleEntity> li = new ArrayList<BusinessCircleEntity>();
		
		BusinessCircleEntity bc = new BusinessCircleEntity();
		// Ids 0 to 3 match the positions in the returned list.
		bc.setId(0L);
		bc.setName("毛坯");
		
		BusinessCircleEntity bc1 = new BusinessCircleEntity();
		bc1.setId(1L);
		bc1.setName("简装");
		
		BusinessCircleEntity bc2 = new BusinessCircleEntity();
		bc2.setId(2L);
		bc2.setName("精装");
		
		BusinessCircleEntity bc3 = new BusinessCircleEntity();
		bc3.setId(3L);
		bc3.setName("豪华");
		
		li.add(bc);
		li.add(bc1);
		li.add(bc2);
		li.add(bc3);
		return li;
	}
	
}
