package net.evdator.common.util;

import java.util.Vector;

public class SqlBatchBreaker {

	public static Vector breakSqlBatch(String sql) {
		int i;
		int j = 0;
		// aqui guardaremos las sentencias Sql sin el terminador de sentencia
		Vector sqlArray = new Vector();

		// The loop's i++ runs after i = j, so the next statement starts just past the semicolon.
		for (i = 0; i < sql.length(); i++) {
			j = sql.indexOf(";", i);
			// Text after the last semicolon is kept as the last statement unless it is blank, and
			// the leading space of each later statement is kept. Semicolons inside string literals
			// also split.
			if (j >= 0) {
				String query = sql.substring(i, j);// guardamos en otro String
													// el query
				sqlArray.add(query);// agragamos el al arrelgo
				i = j;

			} else if (sql.substring(i).trim().length() > 0) {
				sqlArray.add(sql.substring(i));
				break;
			}

		}

		return sqlArray;

	}

	public static void main(String[] args) {
		String sql = "insert into EC_CAT_PRODUCTO (ACCT_TYPE, CLASS_CODE, DESCRIPCION) values ('102', 1, 'descripcion prod'); insert into EC_CAT_PRODUCTO (ACCT_TYPE, CLASS_CODE, DESCRIPCION) values ('103', 1, 'descripcion prod'); ";
		SqlBatchBreaker.breakSqlBatch(sql);
	}

}
