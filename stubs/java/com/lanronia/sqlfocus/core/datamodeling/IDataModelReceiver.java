package com.lanronia.sqlfocus.core.datamodeling;

/**
 * Stand-in for the receiver of data models of the SQL Focus core (com.lanronia.sqlfocus.core.datamodeling).
 */
public interface IDataModelReceiver {

    void receive(IDataModel dataModel);
}
