-- Skema database xpos24: semua tabel dan kolom yang dibaca atau ditulis obtatia.xpos.
-- Uang dalam rupiah (numeric), qty dan stok bilangan bulat, tanggal date, waktu timestamp.

CREATE TABLE license (idlicense varchar(30), nama varchar(100), keterangan varchar(100), folder varchar(100));

CREATE TABLE toko (idtoko varchar(30) PRIMARY KEY, nama varchar(100), alamat varchar(200), telp varchar(50),
  status varchar(10), nama1 varchar(100));

CREATE TABLE profil (nik varchar(30) PRIMARY KEY, nama varchar(100) UNIQUE NOT NULL);

CREATE TABLE cust (idcust varchar(30) PRIMARY KEY, nama varchar(100), alamat varchar(200), telp varchar(50));

CREATE TABLE suplier (idsuplier varchar(30) PRIMARY KEY, nama varchar(100), alamat varchar(200), telp varchar(50),
  status varchar(1));

CREATE TABLE printer (idprinter varchar(30) PRIMARY KEY, nama varchar(100), host varchar(200), deleted timestamp);

CREATE TABLE produk (idproduk varchar(60) PRIMARY KEY, kode varchar(60), part_no varchar(60), ket varchar(200),
  kontrak varchar(60), uom varchar(20), produk_ktgr varchar(100), produk_nama varchar(100), produk_kode varchar(60),
  subtitute_part varchar(60), barubekas varchar(10), status varchar(1), stok integer DEFAULT 0,
  hargabeli numeric DEFAULT 0, hargajual numeric DEFAULT 0, lokasi varchar(60), myfile varchar(200), waktu timestamp,
  -- nama, ktgr dan stokstand dibaca kode tetapi ditulis sebagai ket, produk_ktgr dan stok
  nama varchar(200) GENERATED ALWAYS AS (ket) STORED,
  ktgr varchar(100) GENERATED ALWAYS AS (produk_ktgr) STORED,
  stokstand integer GENERATED ALWAYS AS (stok) STORED);

CREATE TABLE produk_hargajual (idp varchar(30), produk varchar(60), harga numeric DEFAULT 0, waktu timestamp);
CREATE TABLE produk_hargabeli (idp varchar(30), produk varchar(60), harga numeric DEFAULT 0, waktu timestamp);

CREATE TABLE jual (idjual varchar(30) PRIMARY KEY, nom varchar(30), tgl date, cust varchar(30), media varchar(50),
  resi varchar(100), sales varchar(30), pembayaran varchar(100), jumlah numeric DEFAULT 0, bayar numeric DEFAULT 0,
  kembali numeric DEFAULT 0, qty integer DEFAULT 0, status varchar(10), petugas varchar(30), waktu timestamp,
  umum_nama varchar(100), umum_alamat varchar(200), umum_telp varchar(50), ket varchar(200));

CREATE TABLE jualproduk (idjualproduk varchar(40) PRIMARY KEY, jual varchar(30), peringkat integer,
  produk varchar(60), qty integer DEFAULT 0, disc numeric DEFAULT 0, harga numeric DEFAULT 0,
  jumlah numeric DEFAULT 0, hargabeli numeric DEFAULT 0);

CREATE TABLE beli (idbeli varchar(30) PRIMARY KEY, nom varchar(60), tgl date, suplier varchar(30),
  jumlah numeric DEFAULT 0, petugas varchar(30), waktu timestamp, status varchar(10));

CREATE TABLE beliproduk (idbeliproduk varchar(30) PRIMARY KEY, beli varchar(30), peringkat integer,
  produk varchar(60), satuan varchar(20), qty integer DEFAULT 0, harga numeric DEFAULT 0, jumlahharga numeric DEFAULT 0);

CREATE TABLE konsinyasi (idkonsinyasi varchar(30) PRIMARY KEY, nom varchar(60), tgl date, suplier varchar(30),
  jumlah numeric DEFAULT 0, qty integer DEFAULT 0, petugas varchar(30), waktu timestamp, status varchar(10));

CREATE TABLE konsinyasiproduk (idkonsinyasiproduk varchar(30) PRIMARY KEY, konsinyasi varchar(30), peringkat integer,
  produk varchar(60), satuan varchar(20), qty integer DEFAULT 0, harga numeric DEFAULT 0, jumlahharga numeric DEFAULT 0);

CREATE TABLE konsinyasibayar (idkonsinyasibayar varchar(30) PRIMARY KEY, konsinyasi varchar(30), tgl date,
  harga numeric DEFAULT 0);

CREATE TABLE acckas (idtbl varchar(30), tgl date, akun varchar(10), jenis varchar(1), keterangan varchar(300),
  nilai numeric DEFAULT 0, petugas varchar(30), waktu timestamp, jenisakun varchar(1));
CREATE TABLE acchutang (idtbl varchar(30), tgl date, akun varchar(10), jenis varchar(1), keterangan varchar(300),
  nilai numeric DEFAULT 0, petugas varchar(30), waktu timestamp, jenisakun varchar(1));

CREATE TABLE accakun (idakun varchar(10) PRIMARY KEY, akun varchar(100));

CREATE TABLE history (idhistory bigserial PRIMARY KEY, waktu timestamp, ket text, namauser varchar(100));

-- data awal: user untuk masuk, konsumen umum '0000', dan akun buku kas
INSERT INTO profil (nik, nama) VALUES ('001', 'admin');
INSERT INTO cust (idcust, nama, alamat, telp) VALUES ('0000', 'UMUM', '-', '-');
INSERT INTO accakun (idakun, akun) VALUES ('35', 'konsinyasi'), ('55', 'lain-lain'), ('65', 'penjualan'), ('70', 'pembelian'),
  ('75', 'pengeluaran'), ('80', 'pengeluaran tenaga'), ('85', 'pengeluaran gaji');
