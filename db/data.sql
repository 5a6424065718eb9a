-- The database that Library/Database.initDatabase copies from the assets on first run.
-- Made with: sqlite3 src/main/assets/data.db < db/data.sql
CREATE TABLE configs(key TEXT, number INTEGER, string TEXT);
CREATE TABLE users(code INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, phone TEXT, type TEXT, areas TEXT, user TEXT, pass TEXT);
CREATE TABLE areas(code INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, unitmode INTEGER DEFAULT 0);
CREATE TABLE tables(code INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, area_code INTEGER, offprice INTEGER DEFAULT 0, SDT TEXT);
CREATE TABLE menu_group(id INTEGER PRIMARY KEY AUTOINCREMENT, name_group TEXT);
CREATE TABLE menuitems(code TEXT, name TEXT, unit TEXT, price1 INTEGER, price2 INTEGER, price3 INTEGER, kind INTEGER,
    category INTEGER, store INTEGER, tag TEXT, word TEXT, gh_chu TEXT, sl_oder INTEGER,
    SL_tonkho INTEGER DEFAULT 0, del INTEGER DEFAULT 0, sync INTEGER DEFAULT 0);
CREATE TABLE orderitems(code INTEGER PRIMARY KEY AUTOINCREMENT, table_code INTEGER, menuitem_code TEXT, extrainfo TEXT,
    price INTEGER, offprice INTEGER, count INTEGER, service INTEGER, new INTEGER, accept INTEGER, time TEXT);
CREATE TABLE pays(pay_id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, item_codes TEXT, item_counts TEXT, item_prices TEXT,
    rawmoney INTEGER, offprice INTEGER, money INTEGER, user_code INTEGER, table_code INTEGER);
CREATE TABLE storetrans(id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT, time TEXT, slast INTEGER DEFAULT 0,
    sin INTEGER DEFAULT 0, sout INTEGER DEFAULT 0, ssell INTEGER DEFAULT 0, shave INTEGER DEFAULT 0);
CREATE TABLE moneys(id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, subtype INTEGER, money INTEGER, comment TEXT, time TEXT);
CREATE TABLE printer(name TEXT, adress TEXT, loai INTEGER, inbep TEXT, inbill TEXT, giaybep INTEGER, giaybill INTEGER);

INSERT INTO configs VALUES('menuversion', 1, '');
INSERT INTO configs VALUES('tableversion', 1, '');
INSERT INTO configs VALUES('areaversion', 1, '');
INSERT INTO configs VALUES('categoryversion', 1, '');
INSERT INTO configs VALUES('footer1', 1, 'Cảm ơn quý khách');
INSERT INTO configs VALUES('footer2', 1, 'Hẹn gặp lại');
INSERT INTO configs VALUES('MenuItemExtra', 1, 'Ít đá|Nhiều đá|Không đá|Ít đường|Nhiều đường|Không đường|Nóng|Lạnh|Mang về|Ăn tại chỗ|Gói riêng|Làm nhanh');
-- Remember-login row: key holds the remembered user name, string the password (empty: nothing remembered).
INSERT INTO configs VALUES('', 8888, '');
-- admin's password is admin, kept as frag_create_new_user_code.hash_pass stores it (salt:PBKDF2).
INSERT INTO users(code, name, phone, type, areas, user, pass) VALUES(1, 'Admin', 'phone', '123456', 'area', 'admin', 'w3TCAFQ0/goK9h0DJMqDpw==:vsThg5Tl1W+IBfPD2eTCyluOitsA7ChTr53eqZZRK1Y=');
INSERT INTO areas(code, name, unitmode) VALUES(1, 'Mặc định', 0);
INSERT INTO tables(code, name, area_code, offprice, SDT) VALUES(1, 'Khách lẻ', 1, 0, '');
