-- Stand-in for Oracle's TO_DATE on H2 (db.OracleDates); it runs before the schema.
CREATE ALIAS TO_DATE FOR 'db.OracleDates.toDate';
