package com.norvania.dianjinweb.core;

/**
 * 数据提供者
 */
public abstract class BaseProvider {

}
