package com.synevex.common.framework.mapper;

import java.util.List;
import java.util.Map;

/**
 * The write methods return void, so an update or delete that matches no row gives no sign of it
 * here. getCount and findByPage take the same kind of filter map; findByPage's map also carries
 * the paging entries.
 */
public interface BaseInterfaceMapper<Entity> {
	/**
	 * 增加数据
	 *
	 * @param entity
	 */
	void save(Entity entity);

	/**
	 * 更新数据
	 *
	 * @param entity
	 */
	void update(Entity entity);

	/**
	 * 根据id删除数据信息
	 *
	 * @param id
	 *            数据id
	 */
	void deleteById(String id);

	/**
	 * 根据id查询数据
	 *
	 * @param id
	 *            数据id
	 * @return 数据对象
	 */
	Entity findById(String id);

	/**
	 * 查找所有数据信息</br>
	 *
	 * @return 全部数据信息
	 */

	List<Entity> findAll();

	/**
	 * 条件查询数据信息</br>
	 *
	 * @param map
	 * @return 查到的结果列表
	 */
	List<Entity> findByMap(Map<String, Object> map);

	/**
	 * 统计结果数 根据传入的条件查询满足条件的数据量
	 *
	 * @param paramter
	 *            查询要满足的条件，根据map的键值对进而查询
	 * @return 满足条件的数据量
	 */

	Integer getCount(Map<String, Object> paramter);

	/**
	 * 分页查询
	 *
	 * @param parameter
	 *            查询条件(包括页注)
	 * @return 查到的结果列表
	 */
	List<Entity> findByPage(Map<String, Object> parameter);

	/**
	 * 根据数据名称查询数据信息
	 *
	 * @param map
	 *            数据名称
	 * @return 数据信息
	 */
	List<Entity> findByName(Map<String, Object> map);

}
