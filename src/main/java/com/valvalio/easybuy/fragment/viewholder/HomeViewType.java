/*
 * Class annotation kept at runtime. Its integer tells findHomeViewClass which view type a holder
 * class registers under.
 */
package com.valvalio.easybuy.fragment.viewholder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 定义 首页｛recylerView｝type的注解
 *
 * ViewType 标识 type具体类型
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface HomeViewType {
	int ViewType();
}
